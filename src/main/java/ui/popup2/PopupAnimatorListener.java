/*
 * Dismisses the helper's popup when the animation ends and also when it is cancelled. A cancelled
 * Animator reports end as well, so dismiss can run twice for a single animation.
 */
package ui.popup2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PopupAnimatorListener extends AnimatorListenerAdapter {
    public final PopupHelper popupHelper;

    public PopupAnimatorListener(PopupHelper PopupHelper) {
        this.popupHelper = PopupHelper;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        popupHelper.dismiss();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popupHelper.dismiss();
    }
}
