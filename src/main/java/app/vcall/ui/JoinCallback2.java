/*
 * Request callback for a join attempt. It carries the presenter, the join flag and the seat
 * position, and hands the result to RequestResultRunnable on the main handler.
 */
package app.vcall.ui;

import app.media2.ResultCallback;

public class JoinCallback2 implements ResultCallback {

    public final NineBeamVcallPresenter presenter;
    public final boolean isJoin;
    public final int position;

    public JoinCallback2(NineBeamVcallPresenter presenter, boolean isJoin, int position) {
        this.presenter = presenter;
        this.isJoin = isJoin;
        this.position = position;
    }

    @Override
    public void onResult(int code, Object result) {
        // The code is not passed on; the runnable reads only the result object.
        presenter.mainHandler.post(new RequestResultRunnable(this, result));
    }
}
