/*
 * Forwards a result with code 1 to the profile page's handler as message 4 carrying the data;
 * other codes are dropped.
 */
package app.home2;

import android.os.Message;

import app.media2.ResultCallback;

public class ForwardCallback2 implements ResultCallback {
    public final AnchorProfileActivity page;

    public ForwardCallback2(AnchorProfileActivity page) {
        this.page = page;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            Message msg = Message.obtain(page.handler, 4, data);
            msg.sendToTarget();
        }
    }
}
