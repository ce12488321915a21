/*
 * Extends AdapterViewFlipper so that an exception thrown while detaching from the window is logged
 * to FileLogger instead of propagating. The log tag is built once in the static block; after a
 * failure the flipper is stopped explicitly, because the superclass detach did not complete
 * normally.
 */
package app.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

import app.connection.FileLogger;

import java.nio.charset.StandardCharsets;

public class SafeViewFlipper extends AdapterViewFlipper {
    /**
     * Built once when the class loads and shared by every instance.
     */
    public static final String logTag;

    static {
        // XOR-decode the tag with a repeating key
        byte[] tag = {-2, 112};
        byte[] tagKey = {-75, 58};
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tag[i] ^= tagKey[k];
        }
        logTag = new String(tag, StandardCharsets.UTF_8);
    }

    public SafeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            byte[] prefix = {};
            byte[] prefixKey = {-116, -107};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            // The log line is a decoded prefix followed by the exception's toString.
            FileLogger.logEvent(logTag, new String(prefix, StandardCharsets.UTF_8) + e.toString());
            stopFlipping();
        }
    }
}
