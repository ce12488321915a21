/*
 * Builds and shows short toasts from a message key. showTimedToast looks the key up in a shared
 * table and falls back to the key itself. It then appends a decoded one-character piece, each
 * non-empty argument with another such piece after it, the current time in milliseconds, a closing
 * piece and a resource string, and shows the result. show, showToast and showTaggedToast all
 * forward to showTimedToast. showTip performs similar lookups and decoding but discards every
 * result and shows nothing.
 */
package app.ui.listeners2;

import android.text.TextUtils;
import android.widget.Toast;

import com.plusme.live.R;

import app.core3.AppManager;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

public class ToastHelper {
    public long lastShownAt;
    public static ToastHelper instance;

    static {
        // XOR-decodes an obfuscated string; the result is not used
        byte[] encoded = {};
        byte[] encodedKey = {34, -58};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= encodedKey.length) {
                k = 0;
            }
            encoded[i] ^= encodedKey[k];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    public static void showTimedToast(String testMsg,String... cmdArgs){
        StringBuilder builder = new StringBuilder();

        // A missing or empty table entry makes the raw key itself the message text.
        String msgStr = LookupTable.lookupMap.get(testMsg);
        // The message is followed by XOR-decoded pieces, the arguments, the time and a resource text
        builder.append(TextUtils.isEmpty(msgStr) ? testMsg : msgStr);
        byte[] encoded = {40};
        byte[] encodedKey = {18, 97};
        // With a one-byte array, only key byte 0 is ever used; the second key byte never applies.
        for (int j = 0, k = 0; j < 1; j++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[j] ^= encodedKey[k];
        }
        builder.append(new String(encoded, StandardCharsets.UTF_8));

        // A null varargs array, as in show(key, (String[]) null), skips the argument loop. Null or
        // empty entries are skipped one by one and add no trailing piece.
        if (cmdArgs != null) {
            for (int i = 0; i < cmdArgs.length; ++i) {
                if (!TextUtils.isEmpty(cmdArgs[i])){
                    builder.append(cmdArgs[i]);
                    byte[] argEncoded = {-91};
                    byte[] argKey = {-97, 95};
                    for (int j = 0, k = 0; j < 1; j++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        argEncoded[j] ^= argKey[k];
                    }
                    builder.append(new String(argEncoded, StandardCharsets.UTF_8));
                }
            }
        }

        // Appending the time in milliseconds makes the text differ between calls even for
        // identical input.
        builder.append(System.currentTimeMillis());
        byte[] tailEncoded = {-58};
        byte[] tailKey = {-4, 34};
        for (int j = 0, k = 0; j < 1; j++, k++) {
            if (k >= 2) {
                k = 0;
            }
            tailEncoded[j] ^= tailKey[k];
        }
        builder.append(new String(tailEncoded, StandardCharsets.UTF_8));
        builder.append(ResourceProvider.getInstance().getString(R.string.jwy));

        // The toast is shown with Toast.LENGTH_SHORT on the application context, so no activity is
        // needed.
        ToastUtils.showToastText(AppManager.application, builder.toString(), Toast.LENGTH_SHORT);
    }

    public static void show(String testMsg, String... cmdArgs) {
        showTimedToast(testMsg, cmdArgs);
    }

    /**
     * Calls the varargs method with no arguments, so cmdArgs is an empty array and the argument
     * loop adds nothing.
     */
    public static void showToast(String testMsg) {
        showTimedToast(testMsg);
    }

    /**
     * Passes the array straight through; a null array is handled as in showTimedToast.
     */
    public static void showTaggedToast(String testMsg, String[] cmdArgs) {
        showTimedToast(testMsg, cmdArgs);
    }

    public static void showTip(String testMsg,String... cmdArgs){
        // Computes the same pieces as showTimedToast without building or showing a message
        TextUtils.isEmpty(LookupTable.lookupMap.get(testMsg));
        byte[] encoded = {-53};
        byte[] encodedKey = {-15, 41};
        for (int j = 0, k = 0; j < 1; j++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[j] ^= encodedKey[k];
        }
        new String(encoded, StandardCharsets.UTF_8);

        // cmdArgs must be non-null here, because the length is read without the null check used in
        // showTimedToast.
        for (int i = 0; i < cmdArgs.length; ++i) {
            if (!TextUtils.isEmpty(cmdArgs[i])){
                byte[] argEncoded = {121};
                byte[] argKey = {67, -122};
                for (int j = 0, k = 0; j < 1; j++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    argEncoded[j] ^= argKey[k];
                }
                new String(argEncoded, StandardCharsets.UTF_8);
            }
        }

        System.currentTimeMillis();
        byte[] tailEncoded = {-113};
        byte[] tailKey = {-75, 58};
        for (int j = 0, k = 0; j < 1; j++, k++) {
            if (k >= 2) {
                k = 0;
            }
            tailEncoded[j] ^= tailKey[k];
        }
        new String(tailEncoded, StandardCharsets.UTF_8);
        // Fetches a different resource string than showTimedToast and discards it.
        ResourceProvider.getInstance().getString(R.string.ggp);
    }
}
