/*
 * Passes a paging result to a DialogPresenter on its Handler. Code 1 posts UpdateTabRunnable with
 * the response, any other code posts RefreshRunnable, and nothing is posted when the presenter has
 * no Handler.
 */
package callback3;

import android.os.Handler;

import app.async.pool.ParamEncoder;
import app.json5.PagingInfo;
import app.list2.DialogPresenter;
import app.list2.DialogView;
import app.list2.RefreshRunnable;
import app.list2.UpdateTabRunnable;
import app.media2.ResultCallback;

public class HandlerCallbackC implements ResultCallback {

    public final DialogView handler;

    public HandlerCallbackC(ParamEncoder encoder, DialogView view) {

        this.handler = view;
    }

    @Override
    public void onResult(int i2, Object obj) {

        if (i2 == 1) {
            // On code 1 the payload must be a PagingInfo or null, or the cast throws
            // ClassCastException; the code passed on is always 1 here.
            PagingInfo pagingInfo = (PagingInfo) obj;
            DialogPresenter presenter = (DialogPresenter) this.handler;
            Handler mainHandler = presenter.handler;
            if (mainHandler != null) {
                mainHandler.post(new UpdateTabRunnable(presenter, i2, pagingInfo));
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
