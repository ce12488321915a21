package listeners;

import android.animation.ValueAnimator;

import app.livechat.LiveChatFragment2;
import app.widget.BitmapGuardImageView;

/**
 * Turns the live chat's loading spinner one full turn for each run of the animation's 0 to 1
 * value.
 */
public class BannerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LiveChatFragment2 fragment;

    public BannerUpdateListener(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        BitmapGuardImageView view = fragment.loadingView;
        if (view != null) {
            view.setRotation(360.0F * (float) animation.getAnimatedValue());
        }
    }
}
