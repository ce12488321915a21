/*
 * Runs a two-step cross-fade when a view Animation starts: the host's web panel fades from opaque
 * to clear over 250 ms, then its content view fades in over another 250 ms, about 500 ms in all.
 * When the first fade ends, the content view is made visible and the web panel and title are
 * hidden, so the second fade plays on a view that is already shown.
 */
package api.request;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

public class FadeSwitchListener implements Animation.AnimationListener {
    public final RedPacketDialog host;

    public FadeSwitchListener(RedPacketDialog host) {
        this.host = host;
    }


    @Override
    public void onAnimationStart(Animation animation) {
        ObjectAnimator showContent = ObjectAnimator.ofFloat(host.contentView, View.ALPHA, 0f, 1f);
        showContent.setDuration(250);
        showContent.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        ObjectAnimator hideWeb = ObjectAnimator.ofFloat(host.webPanel, View.ALPHA, 1f, 0f);
        hideWeb.setDuration(250);
        hideWeb.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The swap runs only if both views are still set; titleText is used without its
                // own check.
                if (host.contentView != null && host.webPanel != null) {
                    host.contentView.setVisibility(View.VISIBLE);
                    host.webPanel.setVisibility(View.GONE);
                    host.titleText.setVisibility(View.GONE);
                }
            }
        });
        AnimatorSet switchGroup = new AnimatorSet();
        // playSequentially starts showContent only after hideWeb has ended, so the visibility swap
        // above always happens before the fade-in.
        switchGroup.playSequentially(hideWeb, showContent);
        switchGroup.start();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
