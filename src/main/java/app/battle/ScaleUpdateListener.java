/*
 * On every animation frame, copies two named animated values from a ValueAnimator onto
 * rankAvatarB's X and Y scale, so the avatar's scale follows the animation.
 */
package app.battle;

import android.animation.ValueAnimator;

import java.nio.charset.StandardCharsets;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PkBountyPanel control;

    public ScaleUpdateListener(PkBountyPanel control) {
        this.control = control;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each property name is rebuilt on every frame by XORing its bytes with a two-byte key,
        // cycling through the key, and decoding the result as UTF-8. The name must match one the
        // animator's property holders were built with.
        byte[] firstBytes = {-103, -43, -117, -38, -113, -18};
        byte[] firstKey = {-22, -74};
        for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            firstBytes[i] ^= firstKey[k];
        }
        // The value is unboxed as a Float. A name the animator does not know makes
        // getAnimatedValue return null, and unboxing that null throws.
        float scaleX = (Float) animation.getAnimatedValue(new String(firstBytes, StandardCharsets.UTF_8));
        byte[] secondBytes = {21, 90, 7, 85, 3, 96};
        byte[] secondKey = {102, 57};
        for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            secondBytes[i] ^= secondKey[k];
        }
        float scaleY = (Float) animation.getAnimatedValue(new String(secondBytes, StandardCharsets.UTF_8));
        control.rankAvatarB.setScaleX(scaleX);
        control.rankAvatarB.setScaleY(scaleY);
    }
}
