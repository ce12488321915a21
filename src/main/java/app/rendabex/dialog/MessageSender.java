package app.rendabex.dialog;

import android.view.View;

import app.media2.ResultCallback;
import app.request16.ItemListRequest;

import com.beldetia.game.pk.rendabex.NewPkRankAdapter;

import java.util.List;

/**
 * The answer of the punishment list request: the dialog's list shows the items, and its empty
 * view shows when there are none.
 */
public class MessageSender implements ResultCallback {
    public final PkRankViewHolder owner;

    public MessageSender(PkRankViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object data) {
        owner.handler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (code != 1 || !(data instanceof List) || !(owner.adapter instanceof NewPkRankAdapter)) {
                    return;
                }
                NewPkRankAdapter adapter = (NewPkRankAdapter) owner.adapter;
                adapter.items.clear();
                adapter.items.addAll((List<ItemListRequest.ItemInfo>) data);
                adapter.notifyDataSetChanged();
                if (owner.emptyView != null) {
                    owner.emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
