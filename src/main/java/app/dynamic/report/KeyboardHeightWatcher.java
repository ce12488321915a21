/*
 * Tracks changes in soft keyboard height by measuring an activity's content view on every global
 * layout pass. The first nonzero height becomes the baseline with no keyboard. Later changes are
 * compared with that baseline and reported through the callback as a visible flag and a height
 * difference. The caller must set the listener field, and layout events arrive only after the
 * constructor has registered this watcher with a non-null activity.
 */
package app.dynamic.report;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.nio.charset.StandardCharsets;

public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The activity's root content view. It stays null when the activity is null.
     */
    public View contentView;
    /**
     * The height seen on the previous layout pass. It stays 0 until the first nonzero height is
     * measured.
     */
    public int lastHeight;
    /**
     * The height at the first measurement, treated as the height with no keyboard shown.
     */
    public int baseHeight;
    /**
     * May be null. In that case changes are still tracked but not reported.
     */
    public KeyboardHeightCallback listener;

    static {
        byte[] bytes = {};
        byte[] key = {-99, 6};
        int i = 0;
        int k = 0;
        while (i < 15) {
            if (k >= 2) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public KeyboardHeightWatcher(Activity activity) {
        // A null activity leaves contentView null and registers nothing, so onGlobalLayout is
        // never called.
        if (activity == null) {
            byte[] firstBytes = {};
            byte[] firstKey = {-14, -21};
            int firstLength = firstBytes.length;
            int firstKeyLength = firstKey.length;
            int i = 0;
            int k = 0;
            while (i < firstLength) {
                if (k >= firstKeyLength) {
                    k = 0;
                }
                firstBytes[i] ^= firstKey[k];
                i++;
                k++;
            }
            new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = {};
            byte[] secondKey = {66, -14};
            int secondLength = secondBytes.length;
            int secondKeyLength = secondKey.length;
            int j = 0;
            int m = 0;
            while (j < secondLength) {
                if (m >= secondKeyLength) {
                    m = 0;
                }
                secondBytes[j] ^= secondKey[m];
                j++;
                m++;
            }
            new String(secondBytes, StandardCharsets.UTF_8);
            return;
        }
        contentView = activity.findViewById(android.R.id.content);
        // Registers this watcher with the view tree, so onGlobalLayout runs after each layout
        // pass, such as one caused by a window resize.
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        boolean heightChanged = false;
        int currentHeight = contentView.getHeight();
        // A height of zero means the view is not laid out yet. The pass is skipped and lastHeight
        // stays unset.
        if (currentHeight == 0) {
            byte[] bytes = {};
            byte[] key = {-32, -117};
            int length = bytes.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bytes[i] ^= key[k];
                i++;
                k++;
            }
            new String(bytes, StandardCharsets.UTF_8);
            return;
        }
        // The first measured pass only records the baseline and reports nothing.
        if (lastHeight == 0) {
            lastHeight = currentHeight;
            baseHeight = currentHeight;
        } else if (lastHeight != currentHeight) {
            lastHeight = currentHeight;
            heightChanged = true;
        }
        if (heightChanged) {
            // For example, a baseline of 1920 and a current height of 1200 give visible true and
            // height 720. Going back to 1920 gives false and 0.
            boolean kbVisible = (baseHeight != currentHeight);
            int kbHeight = baseHeight - currentHeight;
            if (listener != null) {
                listener.onKeyboardChanged(kbVisible, kbHeight);
            }
        }
    }

    public interface KeyboardHeightCallback {
        void onKeyboardChanged(boolean visible, int height);
    }
}
