/*
 * Moves a view along the path the animator produces, reading each frame's animated value as a
 * PointF and applying it with setX and setY.
 */
package app.checkin;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

import com.beldetia.user.task.SignInResultLMDialog;

public class SignInMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View target;

    public SignInMoveUpdateListener(SignInResultLMDialog signInResultLMDialog, View view) {
        this.target = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator built with a PointF evaluator such as BezierEvaluator; a
        // null target is ignored.
        PointF point = (PointF) animation.getAnimatedValue();
        View view = this.target;
        if (view != null) {
            view.setX(point.x);
            this.target.setY(point.y);
        }
    }
}
