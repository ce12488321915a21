/*
 * Gives every HttpMsg.Listener callback an empty body, so a listener can extend this class and
 * override only the events it handles.
 */
package app.util;

import com.beldetia.common.http.HttpMsg;

import java.io.InputStream;
import java.util.HashMap;

public class HttpListenerAdapter implements HttpMsg.Listener {
    @Override
    public void beforeConnect() {
    }

    @Override
    public void beforeSend() {
    }

    @Override
    public void afterConnect() {
    }

    @Override
    public void afterSend() {
    }

    @Override
    public void beforeReadContent() {
    }

    /**
     * The stream, string and byte response callbacks take the same shape of arguments around the
     * body; nothing here reads any of them.
     */
    @Override
    public void onStreamResponse(int i, HashMap<String, String> hashMap, int i2, InputStream inputStream, int i3) {
    }

    @Override
    public void onStart() {
        System.currentTimeMillis();
    }

    @Override
    public void onStringResponse(int i, HashMap<String, String> hashMap, int i2, String str, int i3) {
    }

    @Override
    public void onProgress(int i, int i2) {
    }

    @Override
    public void onException(Exception exception) {
    }

    @Override
    public void onBytesResponse(int i, HashMap<String, String> hashMap, int i2, byte[] bArr, int i3) {
    }

    @Override
    public void afterReadContent() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onRetry() {
    }

    /**
     * Errors, exceptions and socket timeouts are dropped unless a subclass overrides these
     * methods.
     */
    @Override
    public void onError(Exception exception) {
    }

    @Override
    public void onSocketTimeOut(Exception exception) {
    }
}
