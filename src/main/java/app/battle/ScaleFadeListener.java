package app.battle;

import android.animation.ValueAnimator;

/** The bounty hint drops in: it shrinks from 3x to its own size and fades in as it does. */
public class ScaleFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final PkBountyPanel panel;

    public ScaleFadeListener(PkBountyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (Float) animation.getAnimatedValue();
        panel.bountyHint.setScaleX(scale);
        panel.bountyHint.setScaleY(scale);
        panel.bountyHint.setAlpha((3.0F - scale) / 2.0F);
    }
}
