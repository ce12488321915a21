/*
 * Receives a task result for one preview item and hands the result code and the item's index to a
 * RemoveItemTask posted to the main thread.
 */
package app.aimode.ui;

import app.media2.ResultCallback;
import app.async.MainHandler;

import com.live.lmaimode.dialog.AIModePreviewItemListener;

public final class DialogTaskCallback implements ResultCallback {
    public final AIModePreviewItemListener host;
    public final int index;

    public DialogTaskCallback(AIModePreviewItemListener host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final void onResult(int result, Object data) {
        final AIModePreviewItemListener host = this.host;
        final int position = this.index;
        Runnable command = new RemoveItemTask(host, result, position);
        // The data argument is dropped; only the result code and stored index travel on.
        MainHandler.post(command);
    }
}
