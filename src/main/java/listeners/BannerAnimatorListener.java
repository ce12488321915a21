package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.livechat.LiveChatFragment2;
import app.widget.BitmapGuardImageView;

/**
 * Shows the live chat's loading spinner while its spin animation runs and hides it when the
 * animation ends or is cancelled.
 */
public class BannerAnimatorListener extends AnimatorListenerAdapter {
    public final LiveChatFragment2 fragment;

    public BannerAnimatorListener(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        BitmapGuardImageView view = fragment.loadingView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        BitmapGuardImageView view = fragment.loadingView;
        if (view != null) {
            view.setRotation(0.0F);
            view.setVisibility(View.GONE);
        }
    }
}
