/*
 * Logs a completion code and then moves the push manager's state machine to status 5 with a true
 * flag. The type argument is not read, so every completion reported here ends in the same status
 * change, whatever its code.
 */
package app.effect2;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import app.capture.EventListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AuthFailureListener implements EventListener {

    public final PushManager manager;

    public AuthFailureListener(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(int type, int code) {
        // The log text is a decoded prefix, then the numeric code, then a decoded suffix. Each
        // piece is XORed byte by byte with a two-byte key that repeats, with keyIndex wrapping
        // back to 0.
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {78, -88};
        int prefixLength = prefix.length;
        int prefixKeyLength = prefixKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < prefixLength) {
            if (keyIndex >= prefixKeyLength) {
                keyIndex = 0;
            }
            prefix[index] ^= prefixKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder message = builder.append(new String(prefix, charset)).append(code);
        byte[] suffix = {-75};
        byte[] suffixKey = {-100, -105};
        int suffixLength = suffix.length;
        int suffixKeyLength = suffixKey.length;
        index = 0;
        keyIndex = 0;
        while (index < suffixLength) {
            if (keyIndex >= suffixKeyLength) {
                keyIndex = 0;
            }
            suffix[index] ^= suffixKey[keyIndex];
            index++;
            keyIndex++;
        }
        LMLiveLog.c(message.append(new String(suffix, charset)).toString());
        // Status 5 is set on every call. ErrorCodeListener sets it only for module 6 with result
        // -1.
        manager.stateMachine.setStatus(5, true);
    }
}
