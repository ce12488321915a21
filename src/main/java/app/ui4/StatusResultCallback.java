/*
 * Turns an app.media2 result for a count request into success or failure for an
 * app.ui4.ResultCallback. Success needs status 1, a CountRequest.CountResult payload and a count
 * of exactly 1. A well-formed result with any other count is reported as failure, in the same way
 * as a wrong status or payload type. A null callback leaves every outcome silent.
 */
package app.ui4;

import app.api2.CountRequest;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class StatusResultCallback implements ResultCallback {

    /**
     * Receiver of the verdict; null is allowed.
     */
    public final app.ui4.ResultCallback callback;

    public StatusResultCallback(app.ui4.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int key, Object data) {
        // Decodes two XOR-masked strings whose results are discarded
        byte[] tagBytes = {};
        byte[] tagKey = {-86, -69};
        for (int pos = 0, keyPos = 0; pos < tagBytes.length; pos++, keyPos++) {
            if (keyPos >= tagKey.length) {
                keyPos = 0;
            }
            tagBytes[pos] ^= tagKey[keyPos];
        }
        new String(tagBytes, StandardCharsets.UTF_8);
        byte[] msgBytes = {};
        byte[] msgKey = {-120, -8};
        for (int pos = 0, keyPos = 0; pos < msgBytes.length; pos++, keyPos++) {
            if (keyPos >= msgKey.length) {
                keyPos = 0;
            }
            msgBytes[pos] ^= msgKey[keyPos];
        }
        new String(msgBytes, StandardCharsets.UTF_8);
        Objects.toString(data);
        if (key == 1 && data != null && (data instanceof CountRequest.CountResult)) {
            CountRequest.CountResult countResult = (CountRequest.CountResult) data;
            // The test is for exactly 1, not for any positive count; for example, counts 0 and 3
            // both call onFailure.
            if (countResult.count == 1) {
                if (callback != null) {
                    callback.onSuccess(countResult);
                    return;
                }
                return;
            }
            if (callback != null) {
                callback.onFailure();
                return;
            }
            return;
        }
        if (callback != null) {
            callback.onFailure();
        }
    }
}
