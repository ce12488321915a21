/*
 * Receives a result for one list item and posts it to the main thread, together with this
 * callback, which holds the item and its SearchController.
 */
package search.ui;

import app.media2.ResultCallback;
import app.search.model.ListItem;
import app.async.MainHandler;

public class ItemCallback implements ResultCallback {

    public final SearchController owner;

    public final ListItem item;

    public ItemCallback(SearchController owner, ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onResult(int resultCode, Object obj) {
        // Nothing is handled here directly: a task built from this callback, the result code, the
        // item and the constant 7 is posted through MainHandler.
        MainHandler.post(new androidx.media3.common.util.d_2(this, resultCode, this.item, 7));
    }
}
