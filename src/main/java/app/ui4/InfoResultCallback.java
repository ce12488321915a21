/*
 * Bridges an app.media2 ResultCallback to an app.ui4.ResultCallback for server responses. A status
 * of 1 with a ServerRequest.ServerResponse payload goes to onSuccess. Any other status or payload
 * goes to onFailure. Nothing happens when no callback was supplied.
 */
package app.ui4;

import app.api2.ServerRequest;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class InfoResultCallback implements ResultCallback {

    /**
     * Downstream receiver; a null value swallows both outcomes.
     */
    public final app.ui4.ResultCallback callback;

    public InfoResultCallback(app.ui4.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int key, Object data) {
        // Decodes two XOR-masked strings whose results are discarded
        byte[] tagBytes = {};
        byte[] tagKey = {-97, 65};
        for (int pos = 0, keyPos = 0; pos < tagBytes.length; pos++, keyPos++) {
            if (keyPos >= tagKey.length) {
                keyPos = 0;
            }
            tagBytes[pos] ^= tagKey[keyPos];
        }
        new String(tagBytes, StandardCharsets.UTF_8);
        byte[] msgBytes = {};
        byte[] msgKey = {103, 5};
        for (int pos = 0, keyPos = 0; pos < msgBytes.length; pos++, keyPos++) {
            if (keyPos >= msgKey.length) {
                keyPos = 0;
            }
            msgBytes[pos] ^= msgKey[keyPos];
        }
        new String(msgBytes, StandardCharsets.UTF_8);
        Objects.toString(data);
        // For example, key 1 with a List payload and key 2 with a ServerResponse both end in
        // onFailure.
        if (key == 1 && data != null && (data instanceof ServerRequest.ServerResponse)) {
            ServerRequest.ServerResponse response = (ServerRequest.ServerResponse) data;
            if (callback != null) {
                callback.onSuccess(response);
                return;
            }
            return;
        }
        if (callback != null) {
            callback.onFailure();
        }
    }
}
