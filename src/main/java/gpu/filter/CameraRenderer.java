/*
 * Holds the shared full-screen quad positions, four x,y pairs in triangle-strip order, that
 * FilterGroup copies into its cube buffer.
 */
package gpu.filter;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

@TargetApi(11)
public class CameraRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {
    public static final float[] cubeVertices = new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

}
