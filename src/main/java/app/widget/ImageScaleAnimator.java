/*
 * Spins the owner's image into view on each frame. It makes the image visible, sets its alpha to
 * the animated value, its scale to that value times textSize/39, and its rotation to -360 times
 * the value.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.view.View;

public class ImageScaleAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final FlashTextFrame owner;

    public ImageScaleAnimator(FlashTextFrame owner) {
        this.owner = owner;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scaleFactor = 1.0f;
        if (this.owner.textView != null) {
            int textSize = (int) this.owner.textView.getTextSize();
            // For example, a 78 px text size gives a factor of 2, so a value of 0.5 scales the
            // image to 1.0. Without a textView the factor stays 1.
            scaleFactor = (float) (textSize / 39.0f);
        }
        float anim = (float)animation.getAnimatedValue();

        if (this.owner.imageView != null) {
            this.owner.imageView.setVisibility(View.VISIBLE);
            this.owner.imageView.setScaleX(anim * scaleFactor);
            this.owner.imageView.setScaleY(anim * scaleFactor);
            this.owner.imageView.setAlpha(anim);
            this.owner.imageView.setRotation(anim * -360.0f);
        }
    }
}
