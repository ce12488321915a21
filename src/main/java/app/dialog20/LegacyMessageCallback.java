/*
 * Bridges a non-mode-1 network result into the RequestTask's Handler. Code 1 posts message 1 with
 * the bean, and any other code posts message 2 without data.
 */
package app.dialog20;

import android.os.Message;

import app.media2.ResultCallback;

public class LegacyMessageCallback implements ResultCallback {
    public final RequestDispatcher.RequestTask request;

    public LegacyMessageCallback(RequestDispatcher.RequestTask request) {
        this.request = request;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int code, Object bean) {
        if (code == 1) {
            Message msg = this.request.handler.obtainMessage(1);
            msg.obj = bean;
            this.request.handler.sendMessage(msg);
            return;
        }
        // The bean is not forwarded on failure, so listeners only receive onFailure().
        Message msg2 = this.request.handler.obtainMessage(2);
        this.request.handler.sendMessage(msg2);
    }
}
