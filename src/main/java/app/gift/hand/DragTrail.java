/*
 * Lays out a continuous drag as a row of evenly spaced dots. Each onDrag call measures the move
 * from lastPoint and returns early unless the move spans at least one layer size. Otherwise it
 * places points along the straight segment, one layer size apart, and clamps each so the layer
 * stays inside the container. It appends each point to controller, draws it on container, and
 * moves lastPoint to the last point placed. A lastPoint of (-1, -1) means there is no anchor, and
 * reset restores that state. controller and container must be set before onDrag or reset runs.
 */
package app.gift.hand;

import android.graphics.PointF;

import app.drawing.DrawingData;
import app.drawing.DrawingRenderer;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 连续拖动轨迹记录
 */
public class DragTrail {

    public interface DragListener {
    }

    public final PointF lastPoint = new PointF(-1, -1);
    public final AtomicInteger counter = new AtomicInteger(0);
    public DrawingData controller;
    public DrawingRenderer container;

    /**
     * Straight-line distance between two points; for example, (0,0) and (3,4) give 5.
     */
    public static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.sqrt(Math.pow(Math.abs(x0 - x1), 2) + Math.pow(Math.abs(y0 - y1), 2));
    }

    /**
     * Clears the anchor, so onDrag adds nothing until lastPoint is set again; needs a non-null
     * controller.
     */
    public void reset() {
        lastPoint.x = -1;
        lastPoint.y = -1;
        controller.trimStroke();
    }


    /**
     * onDrag and reset both dereference controller, so this reports whether they can run.
     */
    public boolean isDetached() {
        return this.controller == null;
    }

    public void onDrag(float x, float y) {
        // Once the stroke reaches its point limit, further drags are ignored.
        if (this.controller.pointCount >= this.controller.maxPoints) {
            return;
        }
        // -1 in either coordinate marks "no anchor"; onDrag never leaves this state on its own.
        if (lastPoint.x == -1 || lastPoint.y == -1)
            return;

        float width = 1.0f * container.getLayerWidth();
        float height = 1.0f * container.getLayerHeight();

        // The threshold is the larger layer side; with a 40x30 layer, one axis must move at least
        // 40.
        float newFloat = Math.max(width, height);
        float diffX = Math.abs(x - lastPoint.x);
        float diffY = Math.abs(y - lastPoint.y);

        if (Math.max(diffX, diffY) < newFloat) {
            return;
        }

        float newDistance = distance(lastPoint.x, lastPoint.y, x, y);
        if (newDistance < newFloat) {
            return;
        }


        PointF pointF = new PointF(x, y);

        // Split the segment from the last point to the new one into steps of one layer size
        float stepX = container.getLayerWidth();
        float stepY = container.getLayerHeight();
        float slope;
        // For a near-vertical move (dx under 0.1) the slope is left at 0, because the vertical
        // branch below handles that case and this avoids dividing by almost zero.
        if (Math.abs(pointF.x - lastPoint.x) >= 0.1f) {
            slope = (pointF.y - lastPoint.y) / (pointF.x - lastPoint.x);
        } else {
            slope = 0.0f;
        }
        float length = distance(lastPoint.x, lastPoint.y, pointF.x, pointF.y);
        float steps;
        // The step count is the segment length divided by the layer side along the dominant axis:
        // from (0,0) to (100,50) with a 40x30 layer, slope 0.5, length ≈111.8, steps ≈2.79.
        if (Math.abs(pointF.x - lastPoint.x) < 0.1f) {
            length = Math.abs(pointF.y - lastPoint.y);
            steps = length / stepY;
        } else if (Math.abs(pointF.y - lastPoint.y) < 0.1f) {
            length = Math.abs(pointF.x - lastPoint.x);
            steps = length / stepX;
        } else if (Math.abs(slope) <= 1.0f) {
            steps = length / stepX;
        } else {
            steps = length / stepY;
        }
        // Truncation drops the remainder, so in the example count is 2 and the trail stops short
        // of the finger; the leftover carries into the next move, because lastPoint moves only to
        // the last dot.
        int count = (int) steps;
        ArrayList<PointF> newPoints;
        if (count <= 0) {
            newPoints = null;
        } else {
            newPoints = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (Math.abs(pointF.x - lastPoint.x) < 0.1f) {
                    // vertical segment
                    float py = pointF.y > lastPoint.y ? (i + 1) * stepY + lastPoint.y : lastPoint.y - (i + 1) * stepY;
                    newPoints.add(new PointF(lastPoint.x, py));
                } else if (Math.abs(pointF.y - lastPoint.y) < 0.1f) {
                    // horizontal segment
                    float px = pointF.x > lastPoint.x ? (i + 1) * stepX + lastPoint.x : lastPoint.x - (i + 1) * stepX;
                    newPoints.add(new PointF(px, lastPoint.y));
                } else {
                    float px;
                    float py;
                    if (Math.abs(slope) <= 1.0f) {
                        // flat slope: step along x
                        float step = (float) Math.sqrt(stepX * stepX / (slope * slope + 1.0));
                        if (pointF.x > lastPoint.x) {
                            px = (i + 1) * step + lastPoint.x;
                        } else {
                            px = lastPoint.x - (i + 1) * step;
                        }
                        py = (px - lastPoint.x) * slope + lastPoint.y;
                    } else {
                        // steep slope: step along y
                        double k = slope;
                        // For a steep line the step is taken along y: dy = stepY/√(1 + 1/slope²)
                        // keeps the spacing along the line equal to stepY.
                        float step = (float) Math.sqrt(stepY * stepY / (1.0 / (k * k) + 1.0));
                        if (pointF.y > lastPoint.y) {
                            py = (i + 1) * step + lastPoint.y;
                        } else {
                            py = lastPoint.y - (i + 1) * step;
                        }
                        px = (py - lastPoint.y) / slope + lastPoint.x;
                    }
                    newPoints.add(new PointF(px, py));
                }
            }
        }

        if (newPoints != null && !newPoints.isEmpty()) {
            // Removing at index remainingPoints() repeatedly trims the list to the capacity left;
            // with 5 points and 3 free, index 3 is removed twice.
            if (newPoints.size() > controller.remainingPoints()) {
                while (newPoints.size() > controller.remainingPoints()) {
                    newPoints.remove(controller.remainingPoints());
                }
            }

            int containerWidth = container.width;
            int containerHeight = container.height;
            // A half-layer margin keeps the whole dot inside the container: with width 40 and a
            // container 300 wide, x = 5 becomes 20 and x = 290 becomes 280.
            int lradius = (int) (width / 2f);
            int lradius2 = (int) (height / 2f);

            PointF current = null;
            for (int i = 0; i < newPoints.size(); i++) {
                current = newPoints.get(i);

                if (current.x - lradius < 0) {
                    current.x = lradius;
                } else if (current.x + lradius >= containerWidth) {
                    current.x = containerWidth - lradius;
                }

                if (current.y - lradius2 < 0) {
                    current.y = lradius2;
                } else if (current.y + lradius2 >= containerHeight) {
                    current.y = containerHeight - lradius2;
                }

                controller.addPoint(current.x, current.y);
                container.drawDot(current.x, current.y, 1.0f);
            }

            // The anchor becomes the last clamped point, not the raw touch, so the next segment
            // continues from where the last dot was actually drawn.
            if (current != null) {
                lastPoint.x = current.x;
                lastPoint.y = current.y;
            }
        }
    }

}
