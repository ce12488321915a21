/*
 * Moves a view along the path the animator produces, reading each frame's animated value as a
 * PointF and applying it with setX and setY.
 */
package app.checkin;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

import com.beldetia.user.task.CheckInResultLMDialog;

public class CheckInMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public CheckInMoveUpdateListener(CheckInResultLMDialog checkInResultLMDialog, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator built with a PointF evaluator such as BezierEvaluator.
        PointF point = (PointF) animation.getAnimatedValue();
        if (view != null) {
            view.setX(point.x);
            view.setY(point.y);
        }
    }
}
