/*
 * Ends a banner's exit when its slide-out finishes, emptying the container before restarting the
 * controller's banner queue.
 */
package app.live.giftbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

public class BannerExitListener extends AnimatorListenerAdapter {
    public final GiftBannerController controller;
    public final ViewGroup container;

    public BannerExitListener(GiftBannerController controller, ViewGroup container) {
        this.controller = controller;
        this.container = container;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Android also calls onAnimationEnd after a cancel, so a cancelled exit still clears and
        // restarts.
        container.removeAllViews();
        controller.bannerQueue.restart();
    }
}
