/*
 * Animator listener built with a VipLevelUpDialog; it keeps no reference to that dialog and takes
 * no action when the animation ends.
 */
package app.dialog20;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.beldetia.user.dialog.VipLevelUpDialog;

public class VipLevelUpAnimatorEndListener extends AnimatorListenerAdapter {
    public VipLevelUpAnimatorEndListener(VipLevelUpDialog bads) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
