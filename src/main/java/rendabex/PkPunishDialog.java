package rendabex;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.MainHandler;
import app.dialog9.SafeDialog;
import app.media2.ResultCallback;
import app.request16.ItemListRequest;
import app.request16.ListRequest;
import app.request16.StatusRequest;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import java.util.List;

/**
 * Lets the PK's winner pick the loser's punishment: the list is loaded for the two hosts, and the
 * picked one is sent for the loser.
 */
public class PkPunishDialog extends SafeDialog implements View.OnClickListener {

    /** The room side that opened the dialog. */
    public interface SendListener {
    }

    public final PunishAdapter adapter;
    public final TextView sendButton;
    public final String hostId;
    public final String loserId;
    public SendListener listener;

    public PkPunishDialog(Context context, String hostId, String loserId, SendListener listener) {
        super(context);
        this.hostId = hostId;
        this.loserId = loserId;
        this.listener = listener;
        adapter = new PunishAdapter(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        sendButton = new TextView(context);
        sendButton.setText(R.string.pk_punish_send);
        sendButton.setOnClickListener(this);
        root.addView(sendButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void load() {
        HttpManager.getInstance().send(new ListRequest(hostId, loserId, loserId, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                MainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (code == 1 && data instanceof List) {
                            adapter.items.clear();
                            adapter.items.addAll((List<ItemListRequest.ItemInfo>) data);
                            adapter.selectedIndex = -1;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }));
    }

    @Override
    public void onClick(View v) {
        ItemListRequest.ItemInfo item = adapter.getSelected();
        if (item == null) {
            return;
        }
        HttpManager.getInstance().send(new StatusRequest(item.id, loserId, new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (code == 1) {
                    MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
        }));
    }
}
