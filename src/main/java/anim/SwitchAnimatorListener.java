/*
 * End of a WishSwitcher's switch animation: the pending list becomes the active one.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import eh.WishSwitcher;

public class SwitchAnimatorListener extends AnimatorListenerAdapter {
    public final WishSwitcher switcher;

    public SwitchAnimatorListener(WishSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        WishSwitcher.finishSwitch(this.switcher);
    }
}
