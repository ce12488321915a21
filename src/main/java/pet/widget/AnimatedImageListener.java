/*
 * Plays an animated effect image once inside PetDialogFragment. When the effect starts it hides
 * the pet view, and it stops the drawable after a single pass. On stop or on load failure it
 * reports completion through PetDialogFragment.onEffectFinished with the stored image key. The
 * anonymous animation listener keeps its own last-frame marker, and the dialog's effectFinished
 * flag is set before the completion call.
 */
package pet.widget;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

import java.nio.charset.StandardCharsets;

public class AnimatedImageListener extends BaseControllerListener {
    public final PetDialogFragment dialog;
    /**
     * Passed back unchanged to onEffectFinished, so the dialog can tell which effect ended.
     */
    public final String imageKey;

    public AnimatedImageListener(PetDialogFragment dialog, String imgKey) {
        super();
        this.dialog = dialog;
        this.imageKey = imgKey;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        // A failed load also counts as finished, so whatever waits on the effect still gets its
        // completion call.
        PetDialogFragment.onEffectFinished(dialog, imageKey);
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        if (!(animatable instanceof AnimatedDrawable2)) {
            return;
        }
        AnimatedDrawable2 d = (AnimatedDrawable2) animatable;
        // Read once when the image is set; every frame callback compares against this captured
        // count.
        int frameCount = d.getFrameCount();
        d.setAnimationListener(new BaseAnimationListener() {
            public int lastFrame;

            @Override
            public void onAnimationStart(AnimatedDrawable2 drawable) {
                // Reset on each start, so a restarted animation is judged from scratch and not
                // against the previous run's last frame.
                lastFrame = -1;
                if (dialog.effectImageView.getVisibility() == View.VISIBLE) {
                    dialog.petImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                // Stops once playback wraps around, or right away for a single-frame image.
                if (((lastFrame == 0 && frameCount <= 1) || lastFrame > frameNumber)) {
                    // With 10 frames, frames 0 to 9 are recorded; then frame 0 arrives while
                    // lastFrame is 9, and 9 > 0 stops it. With 1 frame, the first callback stores
                    // 0 and the second sees lastFrame 0 with frameCount 1, so it stops.
                    d.stop();
                } else {
                    lastFrame = frameNumber;
                }
            }

            @Override
            public void onAnimationStop(AnimatedDrawable2 drawable) {
                byte[] firstKey = new byte[]{(byte) 0x57, (byte) 0x21};
                new String(xorDecode(new byte[]{}, firstKey), StandardCharsets.UTF_8);

                byte[] secondKey = new byte[]{(byte) 0x54, (byte) 0xcd};
                new String(xorDecode(new byte[]{}, secondKey), StandardCharsets.UTF_8);

                // Set before the callback, so code reached from onEffectFinished already sees the
                // effect as done.
                dialog.effectFinished.getAndSet(true);
                PetDialogFragment.onEffectFinished(dialog, imageKey);
            }
        });
    }

    // Decodes the obfuscated bytes in place with a repeating XOR key.
    private static byte[] xorDecode(byte[] data, byte[] key) {
        for (int i = 0, keyIndex = 0; i < data.length; i
                += 1, keyIndex += 1) {
            // The key index wraps to 0 at the key's length, so a two-byte key is applied as
            // 0,1,0,1 and so on. The passed array is overwritten and then returned.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] = (byte) (data[i] ^ key[keyIndex]);
        }
        return data;
    }
}
