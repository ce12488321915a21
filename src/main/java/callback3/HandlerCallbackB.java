/*
 * Reports the outcome of adding one item back to a ListPresenter on its Handler. Result code 1
 * posts AddItemRunnable with the tag and item stored at construction, and the response object is
 * ignored. Any other code posts ShowToastRunnable. With no Handler, nothing is posted.
 */
package callback3;

import android.os.Handler;

import app.json5.ListItem;
import app.list2.AddItemRunnable;
import app.list2.DataView;
import app.list2.ListPresenter;
import app.list2.ShowToastRunnable;
import app.media2.ResultCallback;
import app.session.ApiClient;

public class HandlerCallbackB implements ResultCallback {

    public final DataView handler;
    public final String tag;
    public final ListItem payload;

    public HandlerCallbackB(ApiClient client, DataView view, String str, ListItem item) {

        this.handler = view;
        this.tag = str;
        this.payload = item;
    }

    @Override
    public void onResult(int i2, Object obj) {

        if (i2 == 1) {
            // The DataView must be a ListPresenter, or this cast throws ClassCastException.
            ListPresenter presenter = (ListPresenter) this.handler;
            Handler mainHandler = presenter.handler;
            if (mainHandler != null) {
                mainHandler.post(new AddItemRunnable(presenter, this.tag, this.payload));
            }
        } else {

            ListPresenter presenter = (ListPresenter) this.handler;
            Handler mainHandler = presenter.handler;
            if (mainHandler != null) {
                mainHandler.post(new ShowToastRunnable(presenter));
            }
        }
    }
}
