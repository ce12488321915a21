/*
 * Wraps an app.ui4.ResultCallback so that it can receive app.media2 results that carry a List.
 * Status 1 with any List payload is passed through to onSuccess unchanged, and every other
 * combination becomes onFailure. Element types are not checked, so the receiver must know what the
 * list holds.
 */
package app.ui4;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public class ListResultCallback implements ResultCallback {

    /**
     * Target of the forwarded result; when null, onResult reports nothing.
     */
    public final app.ui4.ResultCallback callback;

    public ListResultCallback(app.ui4.ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override
    public void onResult(int i, Object obj) {
        // Decodes two XOR-masked strings whose results are discarded
        byte[] tagBytes = {};
        byte[] tagKey = {58, -19};
        for (int pos = 0, keyPos = 0; pos < tagBytes.length; pos++, keyPos++) {
            if (keyPos >= tagKey.length) {
                keyPos = 0;
            }
            tagBytes[pos] ^= tagKey[keyPos];
        }
        new String(tagBytes, StandardCharsets.UTF_8);
        byte[] msgBytes = {};
        byte[] msgKey = {-124, 93};
        for (int pos = 0, keyPos = 0; pos < msgBytes.length; pos++, keyPos++) {
            if (keyPos >= msgKey.length) {
                keyPos = 0;
            }
            msgBytes[pos] ^= msgKey[keyPos];
        }
        new String(msgBytes, StandardCharsets.UTF_8);
        Objects.toString(obj);
        // An empty list still counts as success, because only the status and the payload type are
        // tested.
        if (i == 1 && obj != null && (obj instanceof List)) {
            List list = (List) obj;
            app.ui4.ResultCallback resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.onSuccess(list);
                return;
            }
            return;
        }
        app.ui4.ResultCallback resultCallback2 = this.callback;
        if (resultCallback2 != null) {
            resultCallback2.onFailure();
        }
    }
}
