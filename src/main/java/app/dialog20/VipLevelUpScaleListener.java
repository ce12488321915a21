/*
 * Animator update listener that, on each frame, makes the dialog's badge view visible and scales
 * it on both axes to the animator's current value.
 */
package app.dialog20;

import android.animation.ValueAnimator;
import android.view.View;

import com.beldetia.user.dialog.VipLevelUpDialog;

public class VipLevelUpScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final VipLevelUpDialog dialog;

    public VipLevelUpScaleListener(VipLevelUpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The badge is read from the dialog on every frame, so a null badge just skips that frame.
        View view = this.dialog.badgeView;
        if (view != null) {
            // 0 is View.VISIBLE, so the badge appears on the first frame even if it started
            // hidden.
            view.setVisibility(0);
            // The animated value is cast to Float, so the animator must produce floats; a value of
            // 0.5 gives half size on both X and Y.
            this.dialog.badgeView.setScaleX(((Float) animation.getAnimatedValue()).floatValue());
            this.dialog.badgeView.setScaleY(((Float) animation.getAnimatedValue()).floatValue());
        }
    }
}
