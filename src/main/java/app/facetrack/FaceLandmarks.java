/*
 * Holds one detected face: a flat point array of 52 floats (104 / 2), the bounds, the confidence
 * and the angle, all starting at zero.
 */
package app.facetrack;

import android.graphics.Rect;

public class FaceLandmarks {
    public float[] points;
    public final Rect bounds;
    public float confidence;
    public float angle;

    public FaceLandmarks() {
        this.bounds = new Rect();
        this.confidence = 0.0F;
        this.angle = 0.0F;
        this.points = new float[104 / 2];
    }
}
