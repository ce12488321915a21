/*
 * Refreshes the item list of a CallGuideDialog from an ItemListRequest result. The work is posted
 * to the dialog's handler, the adapter's items are replaced wholesale, and the adapter is then
 * notified.
 */
package app.chatcall.listeners;

import com.misatec.adapter.ChatCallGuideListAdapter;

import app.chatcall.guide.CallGuideDialog;
import app.chatcall.model.ListItem;
import app.media2.ResultCallback;
import app.net.request7.ItemListRequest;

import java.util.List;

public class GuideListUpdateCallback implements ResultCallback {
    public final CallGuideDialog dialog;

    public GuideListUpdateCallback(CallGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int resultCode, Object resultData) {
        this.dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                // The result code is not checked; only the payload type decides, and anything else
                // is ignored.
                if (resultData instanceof ItemListRequest.ItemList) {
                    List<ListItem> items = ((ItemListRequest.ItemList) resultData).items;
                    ChatCallGuideListAdapter adapter = dialog.adapter;
                    adapter.items.clear();
                    // A null items list still clears the adapter, so the guide list ends up empty
                    // rather than stale.
                    if (items != null) {
                        adapter.items.addAll(items);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
