/*
 * Lists games in a two-column grid. onCreate inflates the layout, wires the back and search
 * controls to the activity's onClick, and attaches an empty GameAdapter. It then sends a
 * GameListRequest whose listener receives this activity. The adapter renders each GameBean as a
 * name, a count with a decoded suffix, an icon and a left-to-right gradient strip; row taps go to
 * a ContactClickListener created once per holder.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.room.BaseActivity;

import app.res.ResourceProvider;

import app.widget.PaintUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.game.match.dao.GameBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import request5.GameListRequest;

/**
 * 游戏列表
 */
public class GameListActivity extends BaseActivity implements View.OnClickListener{

    public RecyclerView recyclerView;

    public TextView emptyView;

    public GameAdapter adapter;

    public static final int DEFAULT_SOURCE = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be launched from a Context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GameListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eb);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.emp).setOnClickListener(this);

        recyclerView = findViewById(R.id.ifv);
        emptyView = findViewById(R.id.bsx);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new GameAdapter();
        recyclerView.setAdapter(adapter);

        // The request is sent only after the adapter is attached, so the listener built from this
        // activity finds adapter already in place.
        GameListRequest request = new GameListRequest(false, 1, new ContactListListener(this));
        HttpManager.getInstance().send(request);
    }

    public static class GameViewHolder extends RecyclerView.ViewHolder {
        /**
         * Rewritten on every bind, so a click handler built when the holder was created can read
         * the holder's current row.
         */
        public int position;
        public LMTextView nameView;
        public LMTextView statsView;
        public SimpleDraweeView avatarView;
        public View bottomView;

        public GameViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.cqi);
            statsView = view.findViewById(R.id.cqk);
            avatarView = view.findViewById(R.id.cps);
            bottomView = view.findViewById(R.id.ll_bottom);
        }
    }

    public class GameAdapter extends RecyclerView.Adapter {

        public List<GameBean> items = new ArrayList<>();
        /** The screen this list belongs to. */
        public final GameListActivity activity = GameListActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflated with a null parent, so the item root's XML layout params are dropped and
            // the grid's defaults apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.axd, null);
            GameViewHolder holder = new GameViewHolder(view);

            // One listener is created per holder and receives the holder, so it can read the bound
            // row at click time.
            view.setOnClickListener(new ContactClickListener(this, holder));

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GameViewHolder contactViewHolder = (GameViewHolder) holder;
            GameBean item = items.get(position);

            contactViewHolder.position = position;
            contactViewHolder.nameView.setAppText(item.name);

            // Each byte is XOR-ed with the two-byte key applied in turn (byte 0 with key[0], byte
            // 1 with key[1], byte 2 with key[0] again), then decoded as UTF-8 and appended after
            // the count.
            byte[] suffix = {-77, -69, -1, -86, -22, -82, -31, -72};
            byte[] key = {-109, -53};
            for (int i = 0, k = 0; i < suffix.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                suffix[i] ^= key[k];
            }
            PaintUtils.setAppTextFromAppend(new StringBuilder().append(String.valueOf(item.count)), new String(suffix, StandardCharsets.UTF_8), contactViewHolder.statsView);

            contactViewHolder.avatarView.setImageURI(item.iconUrl);

            // Both gradient stops default to the same resource colour, giving a flat fill. Only an
            // item colour list of exactly two entries replaces them; one or three entries fall
            // back to the default.
            int[] bgColors = new int[2];
            bgColors[0] = ResourceProvider.getInstance().getColor(R.color.xa);
            bgColors[1] = ResourceProvider.getInstance().getColor(R.color.xa);
            if(item.colors != null && item.colors.size() == 2) {
                bgColors[0] = item.colors.get(0);
                bgColors[1] = item.colors.get(1);

            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColors);
            contactViewHolder.bottomView.setBackground(gradientDrawable);

        }
        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    @Override
    public void onClick(View v) {
        // The back control finishes the activity; the emp view opens ContactSearchActivity on top
        // of it.
        int viewId = v.getId();
        if( viewId == R.id.iv_back ) {
            finish();
        } else if ( viewId == R.id.emp) {
            startActivity(new Intent(this, ContactSearchActivity.class));
        }
    }
}
