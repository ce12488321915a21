/*
 * Turns a network result into work posted on the ListPresenter's Handler, so list changes run on
 * that handler's thread. Result code 1 with an ItemList goes to AppendListRunnable when mode is 1,
 * and to CheckResultRunnable for any other mode; every other result posts ResetViewRunnable. When
 * the presenter has no Handler, the result is dropped.
 */
package callback3;

import android.os.Handler;

import app.json5.ItemList;
import app.list2.AppendListRunnable;
import app.list2.CheckResultRunnable;
import app.list2.DataView;
import app.list2.ListPresenter;
import app.list2.ResetViewRunnable;
import app.media2.ResultCallback;
import app.session.ApiClient;

public class HandlerCallbackA implements ResultCallback {

    public final int mode;
    public final DataView handler;
    public final String tag;

    public HandlerCallbackA(ApiClient client, int i2, DataView vhFeedbackDialog, String str) {

        this.mode = i2;
        this.handler = vhFeedbackDialog;
        this.tag = str;
    }

    @Override
    public void onResult(int i2, Object obj) {

        // Code 1 with a payload that is not an ItemList counts as a failure and resets the view.
        if (i2 == 1 && (obj instanceof ItemList)) {
            if (this.mode == 1) {
                ItemList items = (ItemList) obj;
                // The DataView passed to the constructor must be a ListPresenter, or this cast
                // throws ClassCastException.
                ListPresenter presenter = (ListPresenter) this.handler;
                Handler mainHandler = presenter.handler;
                if (mainHandler != null) {
                    mainHandler.post(new AppendListRunnable(presenter, this.tag, items));
                }
            } else {
                ItemList items = (ItemList) obj;
                ListPresenter presenter = (ListPresenter) this.handler;
                Handler mainHandler = presenter.handler;
                if (mainHandler != null) {
                    mainHandler.post(new CheckResultRunnable(presenter, this.tag, items));
                }
            }
        } else {

            ListPresenter presenter = (ListPresenter) this.handler;
            Handler mainHandler = presenter.handler;
            if (mainHandler != null) {
                mainHandler.post(new ResetViewRunnable(presenter));
            }
        }
    }
}
