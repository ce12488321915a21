/*
 * Stops an animated drawable after it has played through once, then tells the pet dialog that its
 * image is done. lastFrame records the last frame number seen: a drop in frame number means
 * playback wrapped to the start, and an animation of at most one frame is stopped on an early
 * callback. When the drawable stops, the dialog loader's loading flag is cleared and
 * onImageLoadFinished is called with the url.
 */
package pet.widget;

import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AnimationFrameListener extends BaseAnimationListener {

    /**
     * Set to -1 by onAnimationStart, then holds the latest frame number seen.
     */
    public int lastFrame;

    public final ImageLoadListener imageLoadListener;
    public final int frameCount;
    public final AnimatedDrawable2 animatedDrawable;

    public AnimationFrameListener(ImageLoadListener imageLoadListener, int frameCount, AnimatedDrawable2 animatedDrawable) {
        this.imageLoadListener = imageLoadListener;
        this.frameCount = frameCount;
        this.animatedDrawable = animatedDrawable;
    }

    @Override
    public void onAnimationFrame(AnimatedDrawable2 animatedDrawable, int frameNumber) {
        // With 4 frames, callbacks 0, 1, 2 and 3 are recorded, and the next 0 is lower than 3, so
        // playback stops after one loop. A single-frame drawable records frame 0 and stops on the
        // next callback.
        if ((lastFrame == 0 && frameCount <= 1) || lastFrame > frameNumber) {
            this.animatedDrawable.stop();
        } else {
            lastFrame = frameNumber;
        }
    }

    @Override
    public void onAnimationStart(AnimatedDrawable2 animatedDrawable) {
        // Resetting to -1 means the first frame 0 is recorded instead of stopping the animation at
        // once.
        lastFrame = -1;
    }

    @Override
    public void onAnimationStop(AnimatedDrawable2 animatedDrawable) {
        // Two obfuscated strings are decoded here; the results are not used
        byte[] data = {-127, 1, -106};
        byte[] key = {-62, 71};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data1 = {-85, 126, -123, 126, -83, 125, -91, 100, -83, 127, -86, 67, -80, 127, -76, 42, -28};
        byte[] key1 = {-60, 16};
        int dataLength1 = data1.length;
        int keyLength1 = key1.length;
        int i1 = 0;
        int k1 = 0;
        while (i1 < dataLength1) {
            if (k1 >= keyLength1) {
                k1 = 0;
            }
            data1[i1] ^= key1[k1];
            i1++;
            k1++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(data1, charset1);
        // Clears the loader's loading flag, then reports the url as finished, which is the same
        // call the failure path in ImageLoadListener makes.
        imageLoadListener.petDialog.loader.loading.getAndSet(false);
        PetDialogFragment.onImageLoadFinished(imageLoadListener.petDialog, imageLoadListener.url);
    }
}
