/*
 * Second stage of the banner entrance, run once the banner itself has slid in. It reveals the gift
 * image with its own 200 ms slide and fade. When that ends, BannerShowEndListener takes over to
 * schedule dismissal and the progress effect.
 */
package app.live.giftbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.plusme.live.R;

import app.chat3.PaintFactory;
import app.util3.ScreenUtils;

public class BannerEnterListener extends AnimatorListenerAdapter {

    public final GiftBannerController controller;
    public final AppState data;

    public BannerEnterListener(GiftBannerController controller, AppState data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);

        GiftBannerController controller = this.controller;
        AppState appState = this.data;

        // Stops quietly if the container is gone or no state was given, so no later stage is ever
        // scheduled.
        if (controller.container == null || appState == null) {
            return;
        }
        View imageParent = controller.container.findViewById(R.id.crs);
        if (imageParent == null) {
            return;
        }
        imageParent.setVisibility(View.VISIBLE);
        // Uses the same 183 dp offset the controller uses for the banner, so the image enters from
        // the same distance.
        int offset = ScreenUtils.dpToPixelsRounded(183.0F);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageParent, View.ALPHA, 0.2F, 1.0F);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(imageParent, View.TRANSLATION_X, (float) (-offset), 0.0F);
        AnimatorSet set = PaintFactory.createAnimatorSet(200L);
        set.addListener(new BannerShowEndListener(controller, appState));
        set.playTogether(alpha, translationX);
        controller.exitAnimator = set;
        set.start();
    }
}
