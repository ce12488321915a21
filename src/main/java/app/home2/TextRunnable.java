/*
 * Parses the row with the listener's type, allowAdd and count on the handler's thread and always
 * sends the result back to that handler as message 101. With no callback there is no reset step
 * and no direct delivery.
 */
package app.home2;

import android.os.Message;

public class TextRunnable implements Runnable {
    public final TextListener outer;
    public final Object val$row;
    public final int val$status;

    public TextRunnable(TextListener textListener, Object row, int status) {
        this.outer = textListener;
        this.val$row = row;
        this.val$status = status;
    }

    @Override
    public void run() {
        HomePageRequester.LoadResult loadResult = this.outer.owner.parseHomePageSync(this.outer.type, this.outer.allowAdd, this.val$row, this.val$status, this.outer.count);
        Message msg = this.outer.handler.obtainMessage();
        msg.what = 101;
        msg.obj = loadResult;
        // The same handler runs this task and receives the message, so the result is handled on a
        // later pass of its queue.
        this.outer.handler.sendMessage(msg);
    }
}
