/*
 * Closes the owner's popup when the attached animation ends or is cancelled, so a cancelled exit
 * animation still removes the popup.
 */
package app.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PopupDismissAnimatorListener extends AnimatorListenerAdapter {
    public final PopupController owner;

    public PopupDismissAnimatorListener(PopupController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // popupWindow can already be null after PopupDismissListener ran, so both callbacks check
        // it first.
        if (this.owner.popupWindow != null) this.owner.popupWindow.dismiss();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.owner.popupWindow != null) this.owner.popupWindow.dismiss();
    }
}
