/*
 * Adapts a ResultCallback reply for BagGoodsFragment by posting a ResultHandlerRunnable to the
 * main handler; the reply status becomes that runnable's kind, and the stored name, task and code
 * are passed along with it.
 */
package app.dratanix.ui;

import app.bag.BagGoodsFragment;
import app.media2.ResultCallback;
import model3.TaskStatus;

public final class ResultPoster implements ResultCallback {
    public final BagGoodsFragment owner;
    public final int code;
    public final TaskStatus item;
    public final String name;

    @Override // app.media2.ResultCallback
    public final void onResult(int status, Object data) {
        this.owner.mainHandler.post(new ResultHandlerRunnable(this.owner, status, data, this.name, this.item, this.code));
    }

    public ResultPoster(BagGoodsFragment bagGoodsFragment, String name, TaskStatus taskStatus, int code) {
        this.owner = bagGoodsFragment;
        this.name = name;
        this.item = taskStatus;
        this.code = code;
    }
}
