/*
 * Stand-in for the face SDK's FaceInfo (sg.lorbenix.facesdk, a native SDK that no registry serves):
 * one face that FaceDetector found, with its box, its 106 landmarks, its pose and its blend shapes.
 */
package sg.lorbenix.facesdk;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceInfo {
    public static final int LANDMARK_COUNT = 106;

    public Rect box = new Rect();
    public Point[] landmarks = new Point[LANDMARK_COUNT];
    public float[] blendShape;
    public float roll;
    public float pitch;
}
