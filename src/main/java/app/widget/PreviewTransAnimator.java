/*
 * Slides the owner's text on each frame by using the animated value as its transX and calling
 * postInvalidate. It also sets the image view to INVISIBLE every frame, so it keeps its layout
 * space.
 */
package app.widget;

import android.animation.ValueAnimator;
import android.view.View;

public class PreviewTransAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final FlashTextFrame owner;

    public PreviewTransAnimator(FlashTextFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float anim = (float)animation.getAnimatedValue();
        if (this.owner.textView != null) {
            this.owner.textView.setTransX(anim);
            this.owner.textView.postInvalidate();
        }
        if (this.owner.imageView != null) {
            this.owner.imageView.setVisibility(View.INVISIBLE);
        }
    }
}
