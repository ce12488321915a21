/*
 * Relays HTTP events to the owning request's callback. A string response becomes result 1 with the
 * body, after the body is stored in the owner's tag. Errors, failures and socket timeouts become
 * result 2 with the exception text, and a cancel becomes 2 with null. Stream and byte responses
 * and the lifecycle hooks do nothing, so such responses never reach the callback.
 */
package app.util;

import com.beldetia.common.http.HttpMsg;

import java.io.InputStream;
import java.util.HashMap;

public class RequestCallback implements HttpMsg.Listener {
    public final HttpRequest owner;

    public RequestCallback(HttpRequest request) {
        this.owner = request;
    }

    @Override
    public void onCancel() {
        this.owner.callback.onResult(2, null);
    }

    @Override
    public void afterSend() {}

    @Override
    public void onError(Exception exception) {
        this.owner.callback.onResult(2, exception.toString());
    }

    @Override
    public void onRetry() {}

    @Override
    public void onFinish() {}

    @Override
    public void onFailure(Exception exception) {
        this.owner.callback.onResult(2, exception.toString());
    }

    @Override
    public void onProgress(int code, int errorCode) {}

    @Override
    public void onStringResponse(int code, HashMap<String, String> headers, int len, String body, int flag) {
        // The tag is set before the callback runs, so the callback can already read the body from
        // the owner.
        this.owner.tag = body;
        this.owner.callback.onResult(1, body);
    }

    @Override
    public void onStreamResponse(int code, HashMap<String, String> headers, int contentLength, InputStream input, int flag) {}

    @Override
    public void onBytesResponse(int code, HashMap<String, String> headers, int len, byte[] data, int flag) {}

    @Override
    public void beforeSend() {}

    @Override
    public void afterConnect() {}

    @Override
    public void beforeConnect() {}

    @Override
    public void onStart() {}

    @Override
    public void beforeReadContent() {}

    @Override
    public void afterReadContent() {}

    @Override
    public void onSocketTimeOut(Exception exception) {
        this.owner.callback.onResult(2, exception.toString());
    }
}
