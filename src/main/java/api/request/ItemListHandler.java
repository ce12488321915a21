/*
 * Takes the result of a category fetch and, on the host's main handler, stores its entry list in
 * the dialog's gridItems when the first entry is a Product. For any dialogType other than 0 it
 * then passes that first product's productId and url to setTargetUser; any other outcome leaves
 * the dialog unchanged.
 */
package api.request;

import app.data.Product;
import app.media2.ResultCallback;
import app.remote2.CategoryRequest;

public class ItemListHandler implements ResultCallback {
    public final RedPacketSendDialog host;

    public ItemListHandler(RedPacketSendDialog dlg) {
        host = dlg;
    }

    @Override
    public void onResult(int responseCode, Object responseData) {
        // Work is posted to the host's mainHandler, so dialog fields are read and written on that
        // handler's thread instead of the caller's.
        host.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (responseCode == 1 && responseData != null && responseData instanceof CategoryRequest.CategoryResult) {
                    CategoryRequest.CategoryResult result = (CategoryRequest.CategoryResult) responseData;
                    if (result != null && result.entries != null && result.entries.size() > 0) {
                        // Only the type of entry 0 is checked before the whole list is stored.
                        if (result.entries.get(0) instanceof Product) {
                            host.gridItems = result.entries;

                            Product first = (Product) host.gridItems.get(0);
                            // With dialogType 0 the grid items are stored but no target user is
                            // set.
                            if (first != null && host.dialogType != 0) {
                                host.setTargetUser(first.productId, first.url);
                            }
                        }
                    }
                }
            }
        });
    }
}
