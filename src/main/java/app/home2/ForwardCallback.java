/*
 * Relays a home-page request result onto a Handler's thread. onResult wraps the status and
 * payload, together with this callback, in an OrderRunnable and posts it. onJsonResult logs an
 * event and then falls into the same path with status 5 and no data. The requester, refresh flag,
 * result callback, type key and count are kept in final fields, and the posted runnable receives
 * this instance.
 */
package app.home2;

import android.os.Handler;

import app.connection.FileLogger;
import app.home.tab.ResultCallback;
import app.media2.JsonResultCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ForwardCallback implements JsonResultCallback {
    public final HomePageRequester owner;
    public final Handler handler;
    public final ResultCallback callback;
    public final int count;
    public final String key;
    public final boolean refresh;

    public ForwardCallback(HomePageRequester requester, Handler handler, boolean refresh, ResultCallback callback, String type, int count) {
        this.owner = requester;
        this.handler = handler;
        this.refresh = refresh;
        this.callback = callback;
        this.key = type;
        this.count = count;
    }

    @Override
    public void onResult(int status, Object data) {
        // Without a handler the result is dropped, and nothing is posted or reported.
        if (this.handler == null) {
            return;
        }
        this.handler.post(new OrderRunnable(this, data, status));
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        // The tag and the message are each built by XOR-ing every byte with a two-byte key,
        // wrapping the key index back to 0 when it reaches the key length, and then reading the
        // bytes as UTF-8.
        byte[] tagBytes = {};
        byte[] tagKey = {70, -20};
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
        byte[] messageKey = {76, -20};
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
