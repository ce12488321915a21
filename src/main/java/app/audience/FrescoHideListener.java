/*
 * Fresco listener that hides the seat view's secondBagImage once an animated image has finished
 * playing. When the final image is an AnimatedDrawable2 it attaches frame and stop callbacks and
 * starts playback; other results and all the other listener events are ignored, so a still image
 * leaves secondBagImage as it is.
 */
package app.audience;

import android.graphics.drawable.Animatable;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

public class FrescoHideListener implements ControllerListener {
    public final BeamSeatView host;

    public FrescoHideListener(BeamSeatView view) {
        this.host = view;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        if (animatable instanceof AnimatedDrawable2) {
            final AnimatedDrawable2 animated = (AnimatedDrawable2) animatable;
            animated.setAnimationListener(new BaseAnimationListener() {
                @Override
                public void onAnimationFrame(AnimatedDrawable2 anim, int frame) {
                    // The last frame index is frameCount - 1, so a 12-frame animation hides the
                    // view when frame 11 is drawn, before any loop restarts.
                    if (animated.getFrameCount() - 1 == frame) {
                        FrescoHideListener.this.host.secondBagImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationStop(AnimatedDrawable2 anim) {
                    // Stopping early hides it too, so the view does not linger if playback ends
                    // before the last frame.
                    FrescoHideListener.this.host.secondBagImage.setVisibility(View.GONE);
                }
            });
            // Started only after the listener is attached, so the callbacks are in place from the
            // first frame.
            animated.start();
        }
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    @Override
    public void onRelease(String id) {
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }
}
