/*
 * Bridges a mode-1 network result into the RequestTask's Handler. Code 1 becomes message 1
 * carrying the data, and every other code becomes message 2 with no payload.
 */
package app.dialog20;

import android.os.Message;

import app.media2.ResultCallback;

public class RequestMessageCallback implements ResultCallback {
    public final RequestDispatcher.RequestTask request;

    public RequestMessageCallback(RequestDispatcher.RequestTask request) {
        this.request = request;
    }

    @Override // app.media2.ResultCallback
    public void onResult(int code, Object data) {
        if (code == 1) {
            Message msg = this.request.handler.obtainMessage(1);
            msg.obj = data;
            this.request.handler.sendMessage(msg);
            return;
        }
        // The failure message drops data, so listeners learn only that the request failed.
        Message msg2 = this.request.handler.obtainMessage(2);
        this.request.handler.sendMessage(msg2);
    }
}
