/*
 * When a view animation starts, cross-fades the dialog from contentView to expandedView with two
 * 250 ms alpha animators played one after the other. The visibility swap happens when
 * contentView's alpha reaches 0, between the two halves, so expandedView is visible before it
 * fades in. onAnimationEnd and onAnimationRepeat do nothing.
 */
package api.request;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;

import com.plusme.live.R;

public class ViewSwitchAnimListener implements Animation.AnimationListener {
    public final RedPacketDialog host;

    public ViewSwitchAnimListener(RedPacketDialog dlg) {
        host = dlg;
    }

    @Override
    public void onAnimationStart(Animation anim) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(host.contentView, View.ALPHA, new float[]{1.0f, 0.0f});
        fadeOut.setDuration(250L);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(host.expandedView, View.ALPHA, new float[]{0.0f, 1.0f});
        fadeIn.setDuration(250L);

        // The swap depends on an update reporting exactly 0.0; the last frame of the fade-out
        // evaluates 1.0 + 1.0 × (0.0 − 1.0) = 0.0, so it fires at least there.
        fadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Switch view visibility mid-animation
                float alpha = (float) animator.getAnimatedValue();
                // listTitle is shown together with expandedView and given the R.string.hrx text.
                if (alpha == 0.0f && host.contentView != null && host.expandedView != null) {
                    host.contentView.setVisibility(View.GONE);
                    host.expandedView.setVisibility(View.VISIBLE);
                    host.listTitle.setVisibility(View.VISIBLE);
                    host.listTitle.setAppText(R.string.hrx);
                }
            }
        });

        AnimatorSet set = new AnimatorSet();
        // Played in sequence, so expandedView starts fading in only after contentView has faded
        // out, 500 ms in total.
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
