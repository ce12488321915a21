package app.ui13;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.room.BaseActivity;

import com.beldetia.legionmodel.PinInfoModel;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/** A family's chat page: the messages pinned in it and the red pocket last sent. */
public class FamilyChatActivity extends BaseActivity {
    public static final String EXTRA_FAMILY_ID = "family_id";

    /** The pinned messages, one per pin id. */
    public static class PinManager {
        public final List<PinInfoModel> pins = new ArrayList<>();

        public void addPin(PinInfoModel model) {
            removePin(model);
            pins.add(0, model);
        }

        public void removePin(PinInfoModel model) {
            for (int i = pins.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(pins.get(i).pinId, model.pinId)) {
                    pins.remove(i);
                }
            }
        }
    }

    /** The red pocket last sent: its amount and its remark. */
    public static class RedPocketState {
        public String amountText;
        public String remark;
    }

    /** Lists the pinned messages. */
    public class PinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(pinManager.pins.get(position).content);
        }

        @Override
        public int getItemCount() {
            return pinManager.pins.size();
        }
    }

    public final PinManager pinManager = new PinManager();
    public final RedPocketState redPocketState = new RedPocketState();
    public RecyclerView.Adapter<?> adapter;
    public String familyId;
    public TextView redPocketView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_chat_activity);
        familyId = getIntent().getStringExtra(EXTRA_FAMILY_ID);
        redPocketView = findViewById(R.id.family_chat_red_pocket);
        RecyclerView pinList = findViewById(R.id.family_chat_pins);
        pinList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PinAdapter();
        pinList.setAdapter(adapter);
    }

    /** Pins show only in a family's chat. */
    public boolean isPinEnabled() {
        return !TextUtils.isEmpty(familyId);
    }

    /** Shows the red pocket last sent. */
    public void refreshRedPocket() {
        if (redPocketView == null) {
            return;
        }
        redPocketView.setText(TextUtils.isEmpty(redPocketState.remark) ? redPocketState.amountText
                : redPocketState.amountText + " " + redPocketState.remark);
        redPocketView.setVisibility(View.VISIBLE);
    }
}
