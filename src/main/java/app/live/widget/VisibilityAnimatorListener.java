/*
 * Controls the host's status hint during an animation: the hint is INVISIBLE while it runs,
 * keeping its layout space, and GONE once it ends or is cancelled, freeing that space.
 */
package app.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final ProfileHeaderView host;

    public VisibilityAnimatorListener(ProfileHeaderView host) {
        this.host = host;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Cancel and end both end in GONE, so the hint hides the same way however the animation
        // stops.
        if (host.statusHintView != null) host.statusHintView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (host.statusHintView != null) host.statusHintView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // INVISIBLE rather than GONE keeps the hint's space reserved while the animation plays.
        if (host.statusHintView != null) host.statusHintView.setVisibility(View.INVISIBLE);
    }
}
