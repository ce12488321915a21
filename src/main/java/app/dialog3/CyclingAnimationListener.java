package app.dialog3;

import android.view.animation.Animation;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Animation listener whose onAnimationEnd branches on a state counter. It calls
 * ResultCallback.onResult(true) at state 1 and onResult(false) at state 3, and InstanceHolder
 * holds one shared instance.
 */
public class CyclingAnimationListener implements Animation.AnimationListener {
    /**
     * Not set by the constructor, and states 1 and 3 dereference it, so it must be assigned before
     * the first animation end.
     */
    public ResultCallback listener;
    public int state;

    /**
     * INSTANCE is built on first access of InstanceHolder, with a null CommonHelper that the
     * constructor never reads.
     */
    public static final class InstanceHolder {
        public static final CyclingAnimationListener INSTANCE = new CyclingAnimationListener(null);
    }

    public CyclingAnimationListener(CommonHelper commonHelper) {
        // XOR-decodes a string whose result is discarded.
        byte[] data = {8, 100, 25};
        byte[] key = {74, 60};
        int index = 0;
        int keyIndex = 0;
        while (index < 3) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        // Every instance starts at state 1.
        state = 1;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Steps 1 to 4 end by throwing a NullPointerException.
        if (state == 1) {
            listener.onResult(true);
            throw null;
        } else if (state == 2) {
            throw null;
        } else if (state == 3) {
            listener.onResult(false);
            throw null;
        } else if (state == 4) {
            throw null;
        }
        // Reached only when state is outside 1 to 4. For example, 0 becomes 1, and 7 becomes 8,
        // which then wraps back to 1.
        state = state + 1;
        if (state > 4) {
            state = 1;
        }
    }

    /**
     * Receives the fixed value true from state 1 and false from state 3; no detection result is
     * computed in this file.
     */
    public interface ResultCallback {
        void onResult(boolean faceDetected);
    }
}
