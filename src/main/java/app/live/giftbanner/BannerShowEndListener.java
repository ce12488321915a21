/*
 * Runs when the gift image reveal finishes and schedules the banner's dismissal two seconds later
 * on the controller's main-thread handler. For reward power of 100 or more, it also starts an
 * endlessly repeating sweep over the progress bar images. Any earlier sweep is cancelled first,
 * and the new one is stored in the controller so BannerDismissTask can stop it.
 */
package app.live.giftbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.widget.LinearLayout;

import app.widget.RemoteImageView;

import com.plusme.live.R;

public class BannerShowEndListener extends AnimatorListenerAdapter {
    public final GiftBannerController controller;
    public final AppState data;

    public BannerShowEndListener(GiftBannerController controller, AppState data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        GiftBannerController controller2 = this.controller;
        AppState data2 = this.data;

        if (data2 != null && controller2.container != null) {
            controller2.handler.postDelayed(new BannerDismissTask(controller2), 2000L);
        }

        GiftBannerController controller = this.controller;
        AppState data = this.data;

        LinearLayout container = controller.container;
        // Below 100 the banner just waits for dismissal with no sweep, and at exactly 100 the
        // sweep runs.
        if (container == null || data.rewardPower < 100) {
            return;
        }

        RemoteImageView progressBarFill = (RemoteImageView) container.findViewById(R.id.hew);
        RemoteImageView progressBarBg = (RemoteImageView) controller.container.findViewById(R.id.hex);
        if (progressBarFill == null || progressBarBg == null) {
            return;
        }

        controller.cancelProgressAnimator();
        ValueAnimator animator = new ValueAnimator();
        progressBarFill.setSrcResIdAndShow(R.drawable.cuq);
        animator.setFloatValues(new float[]{0.0F, 1.0F});
        animator.addUpdateListener(new GiftBannerController.ProgressUpdateListener(progressBarFill, progressBarBg));
        animator.setDuration(400L);
        // Repeats forever, restarting every 400 ms, until cancelProgressAnimator stops it.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        controller.progressAnimator = animator;
        animator.start();
    }
}
