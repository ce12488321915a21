/*
 * Listener on the live room's banner pulse: the banner shows while the pulse runs and is hidden
 * again when it ends or is cancelled.
 */
package app.live.callback2;

import android.animation.Animator;
import android.view.View;

import app.livechat.LiveRoomFragment;

public class AnimationStateListener implements Animator.AnimatorListener {
    public final LiveRoomFragment host;

    public AnimationStateListener(LiveRoomFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (host.bannerView2 != null) {
            host.bannerView2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (host.bannerView2 != null) {
            host.bannerView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
