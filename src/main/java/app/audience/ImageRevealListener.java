/*
 * Finishes an animated emoji preview: the webp plays once, then the still emoji and, when present,
 * its shadow are shown for one second before the frame returns and the preview completion fires.
 * Failed loads complete at once so the queue can move on. Every completion call casts to
 * PreviewCompletion, so the callback passed in must be that class.
 */
package app.audience;

import android.graphics.drawable.Animatable;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

public class ImageRevealListener implements ControllerListener {
    public final BeamSeatView owner;
    public final boolean hasSecondImage;
    public final EmojiPreviewQueue.CompletionCallback callback;

    public ImageRevealListener(BeamSeatView view, boolean hasSecondImage, EmojiPreviewQueue.CompletionCallback callback) {
        this.owner = view;
        this.hasSecondImage = hasSecondImage;
        this.callback = callback;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
    }

    /**
     * An intermediate failure also ends the preview immediately.
     */
    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        if (this.callback != null) {
            ((PreviewCompletion) this.callback).onComplete();
        }
    }

    /**
     * A final load failure completes right away instead of waiting for an animation.
     */
    @Override
    public void onFailure(String id, Throwable throwable) {
        if (this.callback != null) {
            ((PreviewCompletion) this.callback).onComplete();
        }
    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        // Only animated results drive completion; for any other final image this listener calls
        // nothing.
        if (animatable instanceof AnimatedDrawable2) {
            final AnimatedDrawable2 animated = (AnimatedDrawable2) animatable;
            // Read once when the image is set and used to spot single-frame files.
            final int frameCount = animated.getFrameCount();
            animated.setAnimationListener(new BaseAnimationListener() {
                public int lastFrame;

                @Override
                public void onAnimationStart(AnimatedDrawable2 drawable) {
                    // Reset on each start so the first frame callback is never taken as a wrap.
                    lastFrame = -1;
                }

                @Override
                public void onAnimationFrame(AnimatedDrawable2 drawable, int frame) {
                    // Stops after one pass: a single-frame file stops on the second callback
                    // (frame 0 after frame 0), and a longer one stops when the frame number drops,
                    // e.g. frames 0 to 4 then 0 stops at that 0 since 4 > 0.
                    if (lastFrame == 0 && frameCount <= 1) {
                        animated.stop();
                    } else if (lastFrame > frame) {
                        animated.stop();
                    } else {
                        lastFrame = frame;
                    }
                }

                @Override
                public void onAnimationStop(AnimatedDrawable2 drawable) {
                    // Reveals the stills while hiding the animation frame.
                    owner.emojiImage.setVisibility(View.VISIBLE);
                    if (hasSecondImage) {
                        owner.emojiShadow.setVisibility(View.VISIBLE);
                    }
                    owner.frameOne.setVisibility(View.GONE);
                    // After 1000 ms the stills are hidden, the shadow too even if it was never
                    // shown, and the frame restored; the completion then lets the queue continue.
                    owner.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            owner.emojiImage.setVisibility(View.GONE);
                            owner.emojiShadow.setVisibility(View.GONE);
                            owner.frameOne.setVisibility(View.VISIBLE);
                            if (callback != null) {
                                ((PreviewCompletion) callback).onComplete();
                            }
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    public void onRelease(String id) {
    }
}
