/*
 * Opens a URL in whatever app handles a view-style intent, through one lazily created shared
 * instance. openUrl builds the intent, adds the new-task flag when the context is not an Activity,
 * and starts it only when the package manager finds a handler. A static block runs a XOR pass over
 * a byte array when the class loads and throws away the resulting string.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DeepLinkLauncher {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static DeepLinkLauncher instance;

    static {
        // The string built here is discarded, so this block has no lasting effect apart from the
        // time it takes to run.
        byte[] bs = {};
        byte[] key = {-23, 116};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    public static DeepLinkLauncher getInstance() {
        // Checks first without the lock and then again inside it, so two threads that race on the
        // first call still create only one instance.
        if (DeepLinkLauncher.instance == null) {
            synchronized (DeepLinkLauncher.class) {
                if (DeepLinkLauncher.instance == null) {
                    DeepLinkLauncher.instance = new DeepLinkLauncher();
                }
            }
        }
        return DeepLinkLauncher.instance;
    }

    public void openUrl(String url, Context context) {
        // A null context or an empty URL returns silently, with no error reported to the caller.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent();
        // XOR-decode the intent action
        byte[] action = {};
        byte[] key = {99, -106};
        int i = 0;
        int keyIndex = 0;
        // The loop count is a fixed 26 rather than the array length, and the key position wraps
        // every two bytes.
        while (i < 26) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            action[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.setAction(new String(action, charset));
        intent.setData(Uri.parse(url));
        if (!(context instanceof Activity)) {
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK. Android requires it when an activity is
            // started from a context that is not an Activity, such as an application or service
            // context.
            intent.addFlags(0x10000000);
        }
        // If no installed app resolves the intent, nothing is started. This avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
