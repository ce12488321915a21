package app.livechat;

import app.dialog20.ValueCallback2;

/** A follow result handed on to the main thread: kind 1 gives it to the callback as its success. */
public final class TaskRunnable implements Runnable {
    public final ValueCallback2 callback;
    public final boolean follow;
    public final String anchorId;
    public final int kind;

    public TaskRunnable(ValueCallback2 callback, boolean follow, String anchorId, int kind) {
        this.callback = callback;
        this.follow = follow;
        this.anchorId = anchorId;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && callback != null) {
            callback.onSuccess(anchorId, follow);
        }
    }
}
