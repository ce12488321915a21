/*
 * Fades the banner container by applying each frame's animated float directly as its alpha, where
 * 0 is invisible and 1 is opaque. Frames are skipped while the container is null.
 */
package app.join.anim;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.galvatix.video.chat.presenter.join.JoinPresenter;

// 透明度动画
public class AlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final JoinPresenter presenter;

    public AlphaListener(JoinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        FrameLayout container = presenter.bannerContainer;
        if (container != null) {
            container.setAlpha(value);
        }
    }
}
