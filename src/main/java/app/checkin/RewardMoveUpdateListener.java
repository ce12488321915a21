/*
 * Places the reward dialog's flying badge at each PointF the animator produces, moving it along
 * the Bézier path with setX and setY; a null view is ignored.
 */
package app.checkin;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

public class RewardMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public RewardMoveUpdateListener(RewardDialog owner, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PointF point = (PointF) animation.getAnimatedValue();
        if (view != null) {
            view.setX(point.x);
            view.setY(point.y);
        }
    }
}
