/*
 * Forwards a status and payload to a Handler by posting a b_2 built from them; only the handler is
 * kept from the constructor.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

public class HandlerCallback implements ResultCallback {
    public final Handler handler;

    public HandlerCallback(HomePageRequester requester, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int status, Object data) {
        if (this.handler != null) {
            this.handler.post(new androidx.core.content.res.b_2(status, data));
        }
    }
}
