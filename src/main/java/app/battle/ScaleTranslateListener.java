package app.battle;

import android.animation.ValueAnimator;

/** The glow flies off: it moves by the given offsets and shrinks to half as the animation runs. */
public class ScaleTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PkBountyPanel panel;
    public final float offsetX;
    public final float offsetY;

    public ScaleTranslateListener(PkBountyPanel panel, float offsetX, float offsetY) {
        this.panel = panel;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        float scale = 1.0F - fraction / 2.0F;
        panel.progressGlowView.setTranslationX(offsetX * fraction);
        panel.progressGlowView.setTranslationY(offsetY * fraction);
        panel.progressGlowView.setScaleX(scale);
        panel.progressGlowView.setScaleY(scale);
    }
}
