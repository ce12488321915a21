/*
 * Resizes the host's status hint on each animation frame by writing the animator's integer value
 * into its layout width. Given params are reused; otherwise fresh ConstraintLayout params are made
 * each frame with that width and a wrap-content height.
 */
package app.live.widget;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

public class WidthAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProfileHeaderView host;
    public final ConstraintLayout.LayoutParams params;

    public WidthAnimationListener(ProfileHeaderView host, ConstraintLayout.LayoutParams params) {
        this.host = host;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.params != null) {
            // The animated value is cast to Integer, so the animator must produce ints, as one
            // built with ofInt does.
            this.params.width = ((Integer) animation.getAnimatedValue()).intValue();
            // Setting the params again is what makes the changed width take effect, requesting a
            // new layout each frame.
            host.statusHintView.setLayoutParams(this.params);
            return;
        }
        // -2 is WRAP_CONTENT, so without given params the hint's height follows its content.
        host.statusHintView.setLayoutParams(new ConstraintLayout.LayoutParams(((Integer) animation.getAnimatedValue()).intValue(), -2));
    }
}
