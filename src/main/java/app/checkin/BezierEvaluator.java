/*
 * Maps animation progress t to a point on a quadratic Bézier curve between the animator's start
 * and end PointF values, bent toward the stored control point.
 */
package app.checkin;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    public PointF controlPoint;

    public BezierEvaluator(PointF pointF) {
        this.controlPoint = pointF;
    }

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;

        PointF point = new PointF();
        // Example at t 0.5 with start x 0, control x 300 and end x 100: 0 + 150 + 25 = 175.
        point.x = (1 - t) * (1 - t) * start.x + 2 * (1 - t) * t * controlPoint.x + t * t * end.x;
        point.y = (1 - t) * (1 - t) * start.y + 2 * (1 - t) * t * controlPoint.y + t * t * end.y;
        return point;
    }

}
