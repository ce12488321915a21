/*
 * Moves a view along an animated point by setting its translation relative to a fixed start point,
 * so the view sits at its laid-out place whenever the point equals the start.
 */
package app.ui14;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

public class PointTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final PointF point;

    public PointTranslateListener(AnimationController controller, View view, PointF point) {
        this.view = view;
        this.point = point;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Non-PointF values are ignored; for start (100, 400) and current point (150, 300), the
        // translation becomes (50, -100).
        Object obj = animator.getAnimatedValue();
        if (!(obj instanceof PointF)) {
            return;
        } else {
            PointF currentPoint = (PointF) obj;
            this.view.setTranslationX(currentPoint.x - this.point.x);
            this.view.setTranslationY(currentPoint.y - this.point.y);
        }
    }
}
