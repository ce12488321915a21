/*
 * Records a reply in the owning PendingStore under a fixed id, decoded from a one-byte value with
 * a two-byte key.
 */
package app.session.cache;

import app.media2.JsonResultCallback;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class NotifyCallbackA implements JsonResultCallback {
    public final PendingStore owner;

    public NotifyCallbackA(PendingStore owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int status, Object data) {
        byte[] id = {15};
        byte[] idKey = {57, -33};
        int index = 0;
        int keyIndex = 0;
        // XOR-decode the masked text in place, cycling through the key
        while (index < id.length) {
            // With a one-byte id only the first key byte is used, so the wrap-around never happens
            // here.
            if (keyIndex >= idKey.length) {
                keyIndex = 0;
            }
            id[index] ^= idKey[keyIndex];
            index++;
            keyIndex++;
        }
        PendingStore.putResult(owner, status, data, new String(id, StandardCharsets.UTF_8));
    }

    @Override
    public void onJsonResult(JSONObject response) {
        // A JSON-only reply becomes type 5 with null data, and the store keeps it as a non-success
        // entry.
        onResult(5, null);
    }
}
