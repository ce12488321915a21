/*
 * Receives a result for one suggested item and posts it to the main thread, together with this
 * callback, which holds the item and its SearchOwnerRef.
 */
package search.ui;

import app.media2.ResultCallback;
import app.search.model.ListItem;
import app.async.MainHandler;

public class SuggestionCallback implements ResultCallback {

    public final SearchOwnerRef owner;

    public final ListItem item;

    public SuggestionCallback(SearchOwnerRef owner, ListItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onResult(int resultCode, Object obj) {
        // A task built from this callback, the result code, the item and the constant 6 is posted
        // through MainHandler.
        MainHandler.post(new androidx.media3.common.util.d_2(this, resultCode, this.item, 6));
    }
}
