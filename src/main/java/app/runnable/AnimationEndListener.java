/*
 * Runs when the gift's fly animation ends. It first puts the flying view back to hidden, full
 * alpha, unit scale and the visible rect's top-left. Then, if the views and rects are usable and
 * device animations are on, it places the overlay over the target rect and loads the animation URL
 * into it. GiftView.playing lets only one overlay run at a time. AnimatedImageListener and
 * AnimationFinishListener take over after the load, and the finish listener clears that flag.
 */
package app.runnable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import app.util.DeviceChecks;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public final GiftView view;

    public AnimationEndListener(GiftView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing animating first lets a new fly animation start even when the overlay step below
        // returns early.
        view.animating.set(false);
        view.giftView.setVisibility(View.GONE);
        view.giftView.setAlpha(1f);
        view.giftView.setTranslationX(view.visibleRect.left);
        view.giftView.setTranslationY(view.visibleRect.top);
        view.giftView.setScaleX(1f);
        view.giftView.setScaleY(1f);

        final String url = view.giftInfo.animationUrl;

        if (!view.isReady() || !view.hasValidRects()) {
            return;
        }

        if (view.targetRect == null || DeviceChecks.isAnimationDisabled()) {
            return;
        }

        // only one animated overlay may play at a time
        if (view.playing.compareAndSet(false, true)) {
            final ViewGroup.LayoutParams params = view.imageView.getLayoutParams();
            params.width = view.targetRect.width();
            params.height = view.targetRect.height();
            view.imageView.setX(view.targetRect.left);
            view.imageView.setY(view.targetRect.top);
            view.imageView.setVisibility(View.VISIBLE);

            final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(new AnimatedImageListener(view, url))
                    .build();
            // The tag is set before the controller so the isTagged checks in both listeners match
            // this URL when the image arrives.
            view.imageView.setTag(url);
            view.imageView.setController(controller);
        }
    }
}
