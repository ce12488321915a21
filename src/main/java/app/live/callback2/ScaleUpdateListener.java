/*
 * Update listener on the live room's banner pulse: each frame scales the banner by the pulse's
 * animated value, so it grows from nothing to its full size on every repeat.
 */
package app.live.callback2;

import android.animation.ValueAnimator;

import app.livechat.LiveRoomFragment;

public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LiveRoomFragment host;

    public ScaleUpdateListener(LiveRoomFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (host.bannerView2 != null) {
            float scale = (Float) animation.getAnimatedValue();
            host.bannerView2.setScaleX(scale);
            host.bannerView2.setScaleY(scale);
        }
    }
}
