/*
 * Runs on the Handler's thread to parse the stored response through
 * HomePageRequester.parseHomePageSync with the listener's type, allowAdd and count. It then
 * delivers the result as message 101, either to the callback or back to the handler.
 */
package app.home2;

import android.os.Message;

public class HandlerReplyRunnable implements Runnable {
    public final HandlerReplyListener outer;
    public final Object val$response;
    public final int val$status;

    public HandlerReplyRunnable(HandlerReplyListener hr, Object obj, int opStatus) {
        this.outer = hr;
        this.val$response = obj;
        this.val$status = opStatus;
    }

    @Override
    public void run() {
        // onReset runs before the parse and before onLoaded, so on a refresh the reset always
        // precedes delivery of the new result.
        if (this.outer.allowAdd && this.outer.callback != null) {
            this.outer.callback.onReset();
        }
        HomePageRequester.LoadResult result = this.outer.owner.parseHomePageSync(this.outer.type, this.outer.allowAdd, this.val$response, this.val$status, this.outer.count);
        Message msg = this.outer.handler.obtainMessage();
        msg.what = 101;
        msg.obj = result;
        // With a callback the message goes straight to onLoaded and is never queued; it is sent
        // through the handler only when no callback exists.
        if (this.outer.callback != null) {
            this.outer.callback.onLoaded(msg);
        } else {
            this.outer.handler.sendMessage(msg);
        }
    }
}
