/*
 * Waits for the anchor's layout so its width and left edge are known, then builds the show and
 * hide animators on the GiftSendDialog and starts the show animation. When the hide animator ends
 * or is cancelled, it clears the dialog's animationPlaying flag and dismisses its popup window.
 */
package app.follow3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import anim.AnimatorUtils;

public class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final GiftSendDialog popup;
    public final ViewGroup anchor;

    public PopupLayoutListener(GiftSendDialog popup, ViewGroup anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so later layout passes do not rebuild the animators.
        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width  = anchor.getWidth();
        int left = anchor.getLeft();
        // Earlier animators are cancelled and dropped before new ones are made, so an old
        // animation does not keep running beside the new ones.
        if(popup.enterAnimator != null){
            popup.enterAnimator.cancel();
            popup.enterAnimator = null;
        }

        if(popup.exitAnimator != null){
            popup.exitAnimator.cancel();
            popup.exitAnimator = null;
        }
        popup.enterAnimator = AnimatorUtils.createEnterAnimator(anchor, left, null);
        popup.exitAnimator = AnimatorUtils.createExitAnimator(anchor, 0, width, left, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                popup.animationPlaying = false;
                if(popup.popupWindow != null) {
                    popup.popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                popup.animationPlaying = false;
                if(popup.popupWindow != null) {
                    popup.popupWindow.dismiss();
                }
            }
        });
        // The show animation starts only when both animators exist, so the popup never appears
        // without a hide animator ready.
        if(popup.enterAnimator != null && popup.exitAnimator != null) {
            popup.enterAnimator.start();
        }
    }
}
