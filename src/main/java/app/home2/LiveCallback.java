/*
 * Relays a live-section result onto a Handler's thread. onResult posts a LiveRunnable carrying
 * this callback, the status and the payload, and does nothing without a handler. onJsonResult logs
 * an event through FileLogger and then calls onResult with status 5 and no data. The endpoint
 * given at construction is read by LiveRunnable, which stores it in the app settings after parsing
 * a section.
 */
package app.home2;

import android.os.Handler;

import app.connection.FileLogger;
import app.media2.JsonResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class LiveCallback implements JsonResultCallback {
    public final String endpoint;
    public final Handler handler;
    public final HomePageRequester owner;

    public LiveCallback(HomePageRequester requester, Handler handler, String endpoint) {
        this.owner = requester;
        this.handler = handler;
        this.endpoint = endpoint;
    }

    @Override
    public void onResult(int status, Object data) {
        if (this.handler != null) {
            this.handler.post(new LiveRunnable(this, data, status));
        }
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        // The tag and message bytes are each XOR-ed with a repeating two-byte key before being
        // read as UTF-8.
        byte[] tagBytes = {};
        byte[] tagKey = {29, -40};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int i = 0;
        int j = 0;
        while (i < tagLength) {
            if (j >= tagKeyLength) {
                j = 0;
            }
            tagBytes[i] ^= tagKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        byte[] messageBytes = {};
        byte[] messageKey = {76, -94};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int k = 0;
        int l = 0;
        while (k < messageLength) {
            if (l >= messageKeyLength) {
                l = 0;
            }
            messageBytes[k] ^= messageKey[l];
            k++;
            l++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        FileLogger.logEvent(tag, new String(messageBytes, charset1));
        onResult(5, null);
    }
}
