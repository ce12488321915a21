/*
 * Undoes ViewSwitchAnimListener's switch when a view animation starts: expandedView fades from 1
 * to 0 over 250 ms, then contentView fades from 0 to 1 over 250 ms. The visibility swap, which
 * also hides listTitle, runs in an end listener on the fade-out, so contentView is visible again
 * before its fade-in begins. The other two callbacks are empty.
 */
package api.request;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

public class ViewSwitchReverseAnimListener implements Animation.AnimationListener {
    public final RedPacketDialog host;

    public ViewSwitchReverseAnimListener(RedPacketDialog dlg) {
        host = dlg;
    }

    @Override
    public void onAnimationStart(Animation anim) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(host.contentView, View.ALPHA, new float[]{0.0f, 1.0f});
        fadeIn.setDuration(250L);

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(host.expandedView, View.ALPHA, new float[]{1.0f, 0.0f});
        fadeOut.setDuration(250L);

        fadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // no-op; the visibility switch happens in the fadeOut listener
            }
        });

        // Uses the end callback instead of testing alpha on updates, so the swap runs when the
        // fade-out finishes.
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (host.contentView != null && host.expandedView != null) {
                    host.contentView.setVisibility(View.VISIBLE);
                    host.expandedView.setVisibility(View.GONE);
                    host.listTitle.setVisibility(View.GONE);
                }
            }
        });

        AnimatorSet set = new AnimatorSet();
        // fadeOut is passed first even though fadeIn is declared first, so expandedView disappears
        // before contentView comes back.
        set.playSequentially(fadeOut, fadeIn);
        set.start();
    }

    @Override
    public void onAnimationEnd(Animation anim) {
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }
}
