/*
 * Does the same job as ReplyRunnable2 for a PageResultCallback. On a refresh it resets the
 * callback first, then parses the data synchronously with the owner's requester, keyed by key. The
 * result is wrapped in message 101 and goes to the callback's onLoaded, or to the handler when the
 * callback is null.
 */
package app.home2;

import android.os.Message;

public class ResultRunnable2 implements Runnable {
    public final PageResultCallback outer;
    public final Object data;
    public final int status;

    public ResultRunnable2(PageResultCallback outer, Object obj, int i) {
        this.outer = outer;
        this.data = obj;
        this.status = i;
    }

    @Override
    public void run() {
        if (this.outer.refresh && this.outer.callback != null) {
            this.outer.callback.onReset();
        }
        HomePageRequester.LoadResult loadResult = this.outer.owner.parseHomePageSync(this.outer.key, this.outer.refresh, this.data, this.status, this.outer.count);
        Message obtainMessage = this.outer.handler.obtainMessage();
        obtainMessage.what = 101;
        obtainMessage.obj = loadResult;
        if (this.outer.callback != null) {
            this.outer.callback.onLoaded(obtainMessage);
        } else {
            this.outer.handler.sendMessage(obtainMessage);
        }
    }
}
