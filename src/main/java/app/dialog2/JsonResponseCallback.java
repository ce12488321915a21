/*
 * Takes the result of a request, pulls a URL string out of a nested JSON object, and hands it to
 * the owning AutoDismissDialog. Any failure yields a null URL rather than an error. The dialog's
 * fields are then set on its mainHandler thread, and openIfReady decides what happens next.
 */
package app.dialog2;

import java.nio.charset.StandardCharsets;

import callback.ResultCallback;

import org.json.JSONObject;

public class JsonResponseCallback implements ResultCallback {
    public final AutoDismissDialog owner;

    public JsonResponseCallback(AutoDismissDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object response) {
        // Every failure path leaves this null, so the dialog still learns that the result arrived.
        String parsedUrl;
        if (code == 1 && response instanceof String) {
            try {
                String json = (String) response;
                // The object key is rebuilt by XOR with a repeating mask: the mask index wraps to
                // 0 at the mask length, so three data bytes with a two-byte mask use mask indices
                // 0, 1, 0.
                byte[] objectKeyData = new byte[]{};
                byte[] objectKeyMask = new byte[]{(byte) -19, (byte) -14};
                int objectKeyLength = objectKeyData.length;
                int objectMaskLength = objectKeyMask.length;

                byte[] objectKeyBytes = new byte[objectKeyLength - 0];

                for (int i = 0, maskIndex = 0; i < objectKeyLength; ++i) {
                    if (maskIndex >= objectMaskLength) {
                        maskIndex = 0;
                    }

                    objectKeyBytes[i] = (byte) (objectKeyData[i] ^ objectKeyMask[maskIndex]);
                    ++maskIndex;
                }

                String objectKey = new String(objectKeyBytes, StandardCharsets.UTF_8);
                // getJSONObject throws if the key is missing or does not hold an object; the catch
                // turns that into a null URL.
                JSONObject data = new JSONObject(json).getJSONObject(objectKey);
                byte[] fieldKeyData = new byte[]{};
                byte[] fieldKeyMask = new byte[]{(byte) 29, (byte) 43};
                int fieldKeyLength = fieldKeyData.length;
                int fieldMaskLength = fieldKeyMask.length;

                byte[] fieldKeyBytes = new byte[fieldKeyLength - 0];

                for (int i = 0, maskIndex = 0; i < fieldKeyLength; ++i) {
                    if (maskIndex >= fieldMaskLength) {
                        maskIndex = 0;
                    }

                    fieldKeyBytes[i] = (byte) (fieldKeyData[i] ^ fieldKeyMask[maskIndex]);
                    ++maskIndex;
                }

                String fieldKey = new String(fieldKeyBytes, StandardCharsets.UTF_8);
                parsedUrl = data.getString(fieldKey);
            } catch (Exception e) {
                parsedUrl = null;
            }
        } else {
            parsedUrl = null;
        }

        final String url = parsedUrl;
        // The dialog's fields are changed only on its mainHandler, whatever thread called
        // onResult.
        this.owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AutoDismissDialog dialog = JsonResponseCallback.this.owner;
                // A result that arrives after dismissal is dropped.
                if (dialog.dismissed) {
                    return;
                }
                // Both fields are set before openIfReady, which reads them.
                dialog.targetUrl = url;
                dialog.resultReady = true;
                AutoDismissDialog.openIfReady(dialog);
            }
        });
    }
}
