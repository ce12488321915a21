/*
 * Applies two named animated values from a ValueAnimator to the X and Y scale of the overlay's
 * scaleView on each frame. The animator must hold float values under both names. getAnimatedValue
 * returns null for an unknown name, and unboxing that null throws a NullPointerException.
 */
package app.overlay3;

import android.animation.ValueAnimator;

import java.nio.charset.StandardCharsets;

public class OverlayScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final OverlayView overlay;

    public OverlayScaleListener(OverlayView view) {
        this.overlay = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        byte[] propX = new byte[]{};
        int i = 0;
        int j = 0;
        while (i < 6) {
            if (j >= 2) {
                j = 0;
            }
            propX[i] ^= new byte[]{16, 118}[j];
            ++i;
            ++j;
        }
        String nameX = new String(propX, StandardCharsets.UTF_8);
        // The value is read as a boxed Float, so the animator's values for this name must be
        // floats, or the cast throws ClassCastException.
        float scaleX = ((Float)animation.getAnimatedValue(nameX)).floatValue();

        byte[] propY = new byte[]{};
        i = 0;
        j = 0;
        while (i < 6) {
            if (j >= 2) {
                j = 0;
            }
            propY[i] ^= new byte[]{-33, 50}[j];
            ++i;
            ++j;
        }
        String nameY = new String(propY, StandardCharsets.UTF_8);
        float scaleY = ((Float)animation.getAnimatedValue(nameY)).floatValue();

        // Both values are read before either is applied, so X and Y change together within one
        // frame.
        this.overlay.scaleView.setScaleX(scaleX);
        this.overlay.scaleView.setScaleY(scaleY);
    }
}
