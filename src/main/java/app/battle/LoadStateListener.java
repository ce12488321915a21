/*
 * Advances an AnimQueue as Fresco image loads finish. A load failure, a result that is not an
 * AnimatedDrawable2, or an animation reaching its last frame each clear the queue's busy flag and
 * then call scheduleNext with a distinct code. A failure also writes a log line carrying the
 * drawee id and the queue's index. In every path, busy is cleared before scheduleNext runs.
 */
package app.battle;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

import java.nio.charset.StandardCharsets;

import app.connection.FileLogger;

public class LoadStateListener extends BaseControllerListener {
    /**
     * The queue whose busy flag and scheduling every callback here updates.
     */
    public final AnimQueue state;

    public LoadStateListener(AnimQueue state) {
        this.state = state;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Each of the two log fragments around the id is built the same way. Every byte is XORed
        // with the key byte at the same position, k wrapping to 0 at the key length, and the
        // result is decoded as UTF-8.
        byte[] firstBytes = {19, 45, 58, 34, 21, 47, 9, 49, 25, 99, 92, 42, 24, 99, 65, 99};
        byte[] firstKey = {124, 67};
        for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            firstBytes[i] ^= firstKey[k];
        }
        String firstText = new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {55, -54, 118, -93, 117, -114, 126, -110, 59, -41, 59};
        byte[] secondKey = {27, -22};
        for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            secondBytes[i] ^= secondKey[k];
        }
        String secondText = new String(secondBytes, StandardCharsets.UTF_8);
        FileLogger.logEvent(Logger2.TAG, firstText + id + secondText + state.index);
        // Base handling runs first. The queue is then released and told to advance with code 4.
        super.onFailure(id, throwable);
        state.busy = false;
        state.scheduleNext(4);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // A static image, or a null animatable, has no frames to wait for, so the queue advances
        // at once with code 6.
        if (!(animatable instanceof AnimatedDrawable2)) {
            state.busy = false;
            state.scheduleNext(6);
            return;
        }
        ((AnimatedDrawable2) animatable).setAnimationListener(new BaseAnimationListener() {
            @Override
            public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                // With no drawable there is no frame count to check, so the queue is released with
                // code 1.
                if (drawable == null) {
                    state.busy = false;
                    state.scheduleNext(1);
                    return;
                }
                int frames = drawable.getFrameCount();
                // A frame count of zero or less means no last frame would ever be reached, so the
                // queue advances with code 2 instead of waiting.
                if (frames <= 0) {
                    state.busy = false;
                    state.scheduleNext(2);
                } else if (frameNumber >= frames - 1) {
                    drawable.stop();
                    state.busy = false;
                    state.scheduleNext(3);
                }
            }
        });
    }
}
