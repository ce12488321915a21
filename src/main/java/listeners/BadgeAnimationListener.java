package listeners;

import android.view.animation.Animation;

import app.widget.AnchorView;

import com.beldetia.live.discover.viewholder.DiscoverProvider;

/**
 * Swaps the live badge's picture when its out animation ends, then plays the in animation so the
 * new picture slides in.
 */
public class BadgeAnimationListener implements Animation.AnimationListener {
    public final DiscoverProvider provider;
    public final AnchorView badge;
    public final int drawableRes;
    public final Animation inAnimation;

    public BadgeAnimationListener(DiscoverProvider provider, AnchorView badge, int drawableRes, Animation inAnimation) {
        this.provider = provider;
        this.badge = badge;
        this.drawableRes = drawableRes;
        this.inAnimation = inAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        badge.setImageRes(drawableRes);
        badge.startAnimation(inAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
