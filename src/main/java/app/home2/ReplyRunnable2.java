/*
 * Parses a home-page answer, using the settings of the outer ReplyCallback, on whatever thread
 * runs it. When allowAdd is set, the callback is reset first. The LoadResult is wrapped in message
 * 101 and passed to the callback's onLoaded, or sent to the handler when there is no callback.
 */
package app.home2;

import android.os.Message;

public class ReplyRunnable2 implements Runnable {
    public final ReplyCallback outer;
    public final Object data;
    public final int status;

    public ReplyRunnable2(ReplyCallback outer, Object obj, int i) {
        this.outer = outer;
        this.data = obj;
        this.status = i;
    }

    @Override
    public void run() {
        if (this.outer.allowAdd) {
            if (this.outer.resultCallback != null) {
                this.outer.resultCallback.onReset();
            }
        }
        // The parse is synchronous, so the message below is built only after the result is
        // complete.
        HomePageRequester.LoadResult loadResult = this.outer.requester.parseHomePageSync(this.outer.type, this.outer.allowAdd, this.data, this.status, this.outer.count);
        Message obtainMessage = this.outer.handler.obtainMessage();
        obtainMessage.what = 101;
        obtainMessage.obj = loadResult;
        if (this.outer.resultCallback != null) {
            this.outer.resultCallback.onLoaded(obtainMessage);
        } else {
            this.outer.handler.sendMessage(obtainMessage);
        }
    }
}
