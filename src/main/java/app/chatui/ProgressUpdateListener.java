/*
 * Drives the first part of the gift fly animation from a ValueAnimator running 1 to 10. Each frame
 * moves and grows the gift image while lifting and fading the panel container. At 10 it shrinks
 * the image away, grows the badge over 1 s, and only then starts the prepared AnimatorSet that
 * flies the badge to its target.
 */
package app.chatui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RemoteImageView flyView;
    public final ViewGroup container;
    public final BitmapGuardImageView badge;
    public final AnimatorSet animatorSet;

    public ProgressUpdateListener(GiftAnimator owner, RemoteImageView flyView, ViewGroup container, BitmapGuardImageView badge, AnimatorSet animatorSet){
        super();
        this.flyView = flyView;
        this.container = container;
        this.badge = badge;
        this.animatorSet = animatorSet;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final RemoteImageView flyView = this.flyView;
        final ViewGroup container = this.container;
        final BitmapGuardImageView badge = this.badge;
        final AnimatorSet animatorSet = this.animatorSet;
        final float value = ((Float) animation.getAnimatedValue()).floatValue();
        // At value 5 the image is offset 30dp right and 15dp down and scaled 2x; at 10 it reaches
        // 60dp, 30dp and 4x. The container rises 5 raw pixels per unit, not dp. Its alpha, 10 -
        // value, reaches 1 at value 9 and 0 at 10.
        flyView.setTranslationX(ScreenUtils.dpToPixelsRounded(value * 6.0f));
        flyView.setTranslationY(ScreenUtils.dpToPixelsRounded(value * 3.0f));
        flyView.setScaleX((float) (value * 0.4D));
        flyView.setScaleY((float) (value * 0.4D));
        container.setTranslationY(-(value * 5.0f));
        container.setAlpha(10 - value);
        // The final frame of the ValueAnimator reports the end value 10, so this block runs once,
        // at the end.
        if (value == 10.0f) {
            flyView.animate().scaleX(0f).scaleY(0f).alpha(0).setDuration(300).start();
            badge.animate().alpha(1.0F).scaleX(3.0F).scaleY(3.0F).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Posting defers the start to a later pass of the message loop instead of
                    // starting the set from inside this end callback.
                    badge.post(new Runnable() {
                        @Override
                        public void run() {
                            animatorSet.start();
                        }
                    });
                }
            }).start();
        }
    }
}
