/*
 * One drawing point: its own mutable PointF, with coordinates copied in rather than shared, plus
 * the owning drawing's tag.
 */
package app.drawing;

import android.graphics.PointF;

public class StrokePoint {
    public final PointF point = new PointF();
    public String strokeId;

    public StrokePoint(float x, float y) {
        point.x = x;
        point.y = y;
    }

    public StrokePoint(PointF point) {
        this.point.x = point.x;
        this.point.y = point.y;
    }
}
