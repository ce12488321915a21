/*
 * End of a FlashTextView's slide-out: the view is hidden and its content moved back into place,
 * ready for the next time it shows.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.dialogs.FlashTextView;

public class SlideXAnimatorListener extends AnimatorListenerAdapter {
    public final FlashTextView view;

    public SlideXAnimatorListener(FlashTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.updateVisibility(false);
        if (this.view.container != null) {
            this.view.container.setTranslationX(0f);
        }
    }
}
