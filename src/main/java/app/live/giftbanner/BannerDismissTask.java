/*
 * Removes the current banner after its display time. It stops the progress sweep, then slides the
 * progress bar container 250 dp left while fading it out. BannerExitListener then clears the
 * container and restarts the queue.
 */
package app.live.giftbanner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.plusme.live.R;

import app.chat3.PaintFactory;
import app.util3.ScreenUtils;

public class BannerDismissTask implements Runnable {
    public final GiftBannerController controller;

    public BannerDismissTask(GiftBannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        GiftBannerController controller = this.controller;
        ViewGroup container = controller.container;

        ViewGroup progressBar = (ViewGroup) container.findViewById(R.id.cru);
        controller.cancelProgressAnimator();

        // Without that view there is nothing to animate, so the container is cleared and the queue
        // restarted at once.
        if (progressBar == null) {
            container.removeAllViews();
            controller.bannerQueue.restart();
        } else {
            // Alpha passes through 1, 0.5 and 0 evenly over the 200 ms.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(progressBar, View.ALPHA, 1.0F, 0.5F, 0.0F);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(progressBar, View.TRANSLATION_X, 0.0F, (float) (-ScreenUtils.dpToPixelsRounded(250.0F)));
            AnimatorSet set = PaintFactory.createAnimatorSet(200L);
            set.addListener(new BannerExitListener(controller, container));
            set.playTogether(alpha, translationX);
            set.start();
        }
    }
}
