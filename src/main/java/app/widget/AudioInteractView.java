/*
 * Loads an animated image from a url through loadUrlWithListener and passes the animation's start
 * and end on to a FrameCallback. When the final image is set and it is an AnimatedDrawable2, a
 * listener is attached that counts repeats and stops the drawable after loopCount of them; the
 * drawable's stop is reported as the callback's end. A result that is not an AnimatedDrawable2
 * reports start and end at once, and a load failure reports only end.
 */
package app.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * An image view that plays an animated image from a url a given number of times and reports when
 * the animation starts and ends.
 */
public class AudioInteractView extends SafeImageView {

    /**
     * Every call site checks the callback for null, so playAnimation may be given none.
     */
    public interface FrameCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public AudioInteractView(Context context) {
        super(context);
    }

    public AudioInteractView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the animation at url and plays it loopCount times; the callback hears its start and
     * its end, and the end also when the animation cannot be loaded.
     */
    public void playAnimation(String url, final int loopCount, final FrameCallback callback) {
        loadUrlWithListener(url, -1, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Any Animatable other than AnimatedDrawable2, and null when the image has none,
                // fails this check, so a still image is reported as an animation that started and
                // ended at once and the caller's end handling still runs.
                if (!(animatable instanceof AnimatedDrawable2)) {
                    if (callback != null) {
                        callback.onAnimationStart();
                        callback.onAnimationEnd();
                    }
                    return;
                }
                final AnimatedDrawable2 drawable = (AnimatedDrawable2) animatable;
                // The listener is attached before start() below, so the first onAnimationStart is
                // not missed.
                drawable.setAnimationListener(new BaseAnimationListener() {
                    // Repeats counted since the latest start; it is reset on each start, so a
                    // restarted drawable gets a fresh loopCount.
                    int played;

                    @Override
                    public void onAnimationStart(AnimatedDrawable2 d) {
                        played = 0;
                        if (callback != null) {
                            callback.onAnimationStart();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(AnimatedDrawable2 d) {
                        played++;
                        // With loopCount 3, the third repeat event makes played 3 and stops the
                        // drawable; loopCount 0 or below never stops it here.
                        if (loopCount > 0 && played >= loopCount) {
                            d.stop();
                        }
                    }

                    @Override
                    public void onAnimationStop(AnimatedDrawable2 d) {
                        // Any stop of the drawable, including the one issued above after the last
                        // repeat, becomes the callback's end.
                        if (callback != null) {
                            callback.onAnimationEnd();
                        }
                    }
                });
                drawable.start();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // A failed load skips onAnimationStart and reports only the end.
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        }, true);
    }
}
