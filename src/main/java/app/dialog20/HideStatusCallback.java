/*
 * Result callback for the hide-status dialog, with two paths chosen by callbackKind. Kind 0 posts
 * a task built from the dialog, action and data onto the dialog's handler. Any other kind reacts
 * only to non-1 actions with String data: it parses that data as JSON and posts the extracted
 * field. Both paths hand their work to the dialog's handler instead of running it on the calling
 * thread.
 */
package app.dialog20;

import com.beldetia.user.dialog.UserHideStatusDialog;

import app.chat9.ActionRunnable;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class HideStatusCallback implements ResultCallback {

    public final UserHideStatusDialog dialog;
    public final int callbackKind;

    public HideStatusCallback(UserHideStatusDialog dialog, int callbackKind) {
        this.callbackKind = callbackKind;
        this.dialog = dialog;
    }

    // Decodes an XOR-masked UTF-8 string with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 when it reaches the key length, so a short key repeats across the data. The
        // data array is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public final void onResult(int action, Object data) {
        switch (callbackKind) {
            case 0:
                this.dialog.handler.post(new androidx.media3.common.util.d_2(dialog, action, data,
                        10));
                break;
            default:
                // In this branch, action 1 and any non-String payload are dropped with no task
                // posted.
                if (action != 1 && data instanceof String) {
                    String value;
                    try {
                        JSONObject object = new JSONObject((String) data);
                        value = object.optString(xorDecode(new byte[]{}, new byte[]{72, -54}));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        value = "";
                    }
                    dialog.handler.post(new ActionRunnable(value, 1));
                }
                break;
        }
    }

}
