/*
 * Passes the outcome of a toggle request to a DialogPresenter on its Handler. Code 1 posts
 * ToggleRunnable with the value given at construction, any other code posts RefreshRunnable, and a
 * missing Handler drops the result.
 */
package callback3;

import android.os.Handler;

import app.async.pool.ParamEncoder;
import app.json5.PagingInfo;
import app.list2.DialogPresenter;
import app.list2.DialogView;
import app.list2.RefreshRunnable;
import app.list2.ToggleRunnable;
import app.media2.ResultCallback;

public class HandlerCallbackD implements ResultCallback {

    public final DialogView handler;
    public final int value;

    public HandlerCallbackD(ParamEncoder encoder, DialogView view, int i3) {

        this.handler = view;
        this.value = i3;
    }

    @Override
    public void onResult(int i3, Object obj) {

        if (i3 == 1) {
            // The response object is ignored; the runnable always gets a new, empty PagingInfo.
            PagingInfo pagingInfo = new PagingInfo();
            DialogPresenter presenter = (DialogPresenter) this.handler;
            Handler mainHandler = presenter.handler;
            if (mainHandler != null) {
                mainHandler.post(new ToggleRunnable(presenter, this.value, pagingInfo));
            }
        } else {

            DialogPresenter presenter = (DialogPresenter) this.handler;
            Handler mainHandler = presenter.handler;
            if (mainHandler != null) {
                mainHandler.post(new RefreshRunnable(presenter));
            }
        }
    }
}
