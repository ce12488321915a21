/*
 * Fades and zooms the banner container in one step: each frame's animated float is applied as its
 * alpha and as its X and Y scale. A single animator running from 0 to 1 therefore grows the banner
 * and fades it in together.
 */
package app.join.anim;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.galvatix.video.chat.presenter.join.JoinPresenter;

// 透明度 + 缩放动画
public class AlphaScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final JoinPresenter presenter;

    public AlphaScaleListener(JoinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator, such as one built with ofFloat; an int animator would
        // throw ClassCastException here.
        float scale = (float) animation.getAnimatedValue();

        FrameLayout container = presenter.bannerContainer;
        if (container != null) {
            container.setAlpha(scale);
            presenter.bannerContainer.setScaleX(scale);
            presenter.bannerContainer.setScaleY(scale);
        }
    }
}
