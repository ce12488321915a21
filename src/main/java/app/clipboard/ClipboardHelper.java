/*
 * Holds two string constants that are built once when the class loads, and offers two static
 * helpers. One helper maps null or empty text to an empty string. The other puts trimmed text on
 * the system clipboard and reports success as a boolean. When the clipboard write fails, it logs
 * through Log3 with the class's log tag instead of throwing.
 */
package app.clipboard;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.logging.Log3;

import java.nio.charset.StandardCharsets;

public class ClipboardHelper {

    /**
     * Tag handed to Log3 when a clipboard write fails; it is assigned once in the static block and
     * used as is by copyToClipboard.
     */
    public static final String logTag;

    public static final String packageName;

    static {
        // XOR-decode the obfuscated bytes with a repeating key
        byte[] tagBytes = {};
        byte[] tagKey = {-58, 76};
        // k runs alongside i and wraps to 0 when it reaches the key length, so byte i is XORed
        // with key byte i modulo 2.
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);

        byte[] packageBytes = {};
        byte[] packageKey = {-103, -105};
        for (int i = 0, k = 0; i < packageBytes.length; i++, k++) {
            if (k >= packageKey.length) {
                k = 0;
            }
            packageBytes[i] ^= packageKey[k];
        }
        packageName = new String(packageBytes, StandardCharsets.UTF_8);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so callers never get null back;
     * whitespace-only text such as "  " is not empty and comes back unchanged.
     */
    public static String nullToEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public static boolean copyToClipboard(String content, Context context) {
        byte[] serviceBytes = {};
        byte[] serviceKey = {-79, -89};
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            serviceBytes[i] ^= serviceKey[k];
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(
                new String(serviceBytes, StandardCharsets.UTF_8));

        // content.trim() is called inside the try, so a null content or a null manager ends in the
        // catch and yields false instead of propagating.
        try {
            clipboardManager.setText(content.trim());
            return true;
        } catch (Exception e) {
            String tag = logTag;
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = {};
            byte[] messageKey = {-87, 55};
            for (int i = 0, k = 0; i < 28; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            Log3.logError(builder, new String(messageBytes, StandardCharsets.UTF_8), e, tag);
            return false;
        }
    }
}
