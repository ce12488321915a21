package app.listeners4;

import android.animation.ValueAnimator;
import android.view.View;

import app.verify.AnchorLevelUpDialog;

/** Turns the level-up dialog's rotating view to each angle the animator gives. */
public class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnchorLevelUpDialog dialog;

    public RotateUpdateListener(AnchorLevelUpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View target = dialog.rotateTarget;
        if (target != null) {
            target.setRotation(((Integer) animation.getAnimatedValue()).floatValue());
        }
    }
}
