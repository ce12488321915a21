/*
 * Reacts to the result of loading the hammer effect image on a PropEffectOverlay. A failed load
 * clears the overlay's busy flag and drops every pending handler callback, including the delayed
 * hide. A loaded image that is not an AnimatedDrawable2 only clears busy, so the delayed hide
 * still runs later. An animated image gets a frame listener that releases the overlay the same
 * way.
 */
package app.battle;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;

/**
 * Controller listener for the hammer effect animation image.
 */
public class EffectImageListener extends BaseControllerListener {
    public final PropEffectOverlay overlay;

    public EffectImageListener(PropEffectOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        overlay.busy = false;
        overlay.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFinalImageSet(String id, Object content, Animatable anim) {
        if (!(anim instanceof AnimatedDrawable2)) {
            overlay.busy = false;
            return;
        }
        ((AnimatedDrawable2) anim).setAnimationListener(new BaseAnimationListener() {
            @Override
            public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                if (drawable == null) {
                    overlay.busy = false;
                    overlay.handler.removeCallbacksAndMessages(null);
                    return;
                }
                // Every frame is checked. A zero frame count releases the overlay early instead of
                // waiting for the hide that showHammerEffect posted.
                if (drawable.getFrameCount() <= 0) {
                    overlay.busy = false;
                    overlay.handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }
}
