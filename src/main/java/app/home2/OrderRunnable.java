/*
 * Parses a response through HomePageRequester.parseHomePageResponse using the ForwardCallback's
 * key and refresh flag. It then wraps the result in a Message whose what field is the callback's
 * count rather than a fixed code. The whole body is skipped when the handler is null, because the
 * message is obtained from that handler.
 */
package app.home2;

import android.os.Message;

public class OrderRunnable implements Runnable {
    public final ForwardCallback outer;
    public final Object val$view;
    public final int val$status;

    public OrderRunnable(ForwardCallback forwardCallback, Object obj, int opStatus) {
        this.outer = forwardCallback;
        this.val$view = obj;
        this.val$status = opStatus;
    }

    @Override
    public void run() {
        if (this.outer.handler != null) {
            if (this.outer.refresh && this.outer.callback != null) {
                this.outer.callback.onReset();
            }
            HomePageRequester.LoadResult result = this.outer.owner.parseHomePageResponse(this.outer.key, this.outer.refresh, this.val$view, this.val$status);
            Message msg = this.outer.handler.obtainMessage();
            // Here count serves as the message code, so a receiver tells these results apart by it
            // and not by 101 or 102.
            msg.what = this.outer.count;
            msg.obj = result;
            if (this.outer.callback != null) {
                this.outer.callback.onLoaded(msg);
            } else {
                this.outer.handler.sendMessage(msg);
            }
        }
    }
}
