package app.battle;

import android.animation.ValueAnimator;

/** Each countdown beat: the icon shrinks from twice its size to its own size and fades in. */
public class ImageShrinkListener implements ValueAnimator.AnimatorUpdateListener {
    public final PkBountyPanel panel;

    public ImageShrinkListener(PkBountyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        float scale = 2.0F - fraction;
        panel.iconView.setScaleX(scale);
        panel.iconView.setScaleY(scale);
        panel.iconView.setAlpha(fraction);
    }
}
