/*
 * Listener for the count-text pop animation; it keeps no reference to the praise view and adds no
 * end behaviour.
 */
package app.remote2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PraiseAnimatorListener extends AnimatorListenerAdapter {
    public PraiseAnimatorListener(PraiseView praiseView) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
