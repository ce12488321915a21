/*
 * Posts each claim reply, with its code, data and item key, to the task list's handler as a
 * ClaimResultRunnable, so the list and toasts are updated on the UI thread.
 */
package app.bag;

import app.media2.ResultCallback;

public class ClaimResultCallback implements ResultCallback {
    public final ClaimCallback cb;
    public final String key;

    public ClaimResultCallback(ClaimCallback cb, String key) {
        this.cb = cb;
        this.key = key;
    }

    @Override
    public void onResult(int code, Object data) {
        cb.taskList.handler.post(new ClaimResultRunnable(this, code, data));
    }
}
