/*
 * Receives a BeamInfoRequest answer and passes the code and response, with the seat position and
 * follow flag, to a FollowResultTask. That task is posted on the handler from FollowClickListener,
 * so the seat list is touched on that handler's thread.
 */
package app.vcall.ui;

import android.os.Handler;

import app.media2.ResultCallback;

import java.util.Objects;

public final class FollowResultCallback implements ResultCallback {
    public final NineBeamVcallControl owner;
    public final boolean isFollowAction;
    public final int position;
    public final Handler handler;

    public FollowResultCallback(NineBeamVcallControl owner, Handler handler, int position, boolean isFollowAction) {
        this.owner = owner;
        this.handler = handler;
        this.position = position;
        this.isFollowAction = isFollowAction;
    }

    @Override
    public final void onResult(int code, Object obj) {
        NineBeamVcallControl owner = this.owner;
        Handler handler = this.handler;
        int position = this.position;
        boolean isFollowAction = this.isFollowAction;
        // A null owner throws here, before anything is posted.
        Objects.requireNonNull(owner);
        handler.post(new FollowResultTask(owner, position, isFollowAction, code, obj));
    }
}
