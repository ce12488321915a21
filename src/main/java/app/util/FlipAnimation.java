/*
 * Rotates a view about a vertical axis through its centre, from 0 to 180 degrees as the animation
 * runs, by building a 3D camera rotation into each frame's matrix. initialize stores the pivot
 * from the view size, and applyTransformation reads it on every frame.
 */
package app.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A simple three-dimensional rotation animation.
 */
public class FlipAnimation extends Animation {

    public Camera mCamera = new Camera();
    public int mPivotX;
    public int mPivotY;

    /**
     * Rotates around the vertical axis through the view's centre, up to 180 degrees.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        final Matrix matrix = transformation.getMatrix();
        // save and restore keep the camera state from building up across frames, so each frame's
        // rotation depends only on interpolatedTime.
        mCamera.save();
        mCamera.rotateY(interpolatedTime * 180.0f);
        mCamera.getMatrix(matrix);
        // Moves the pivot to the origin before the rotation and back afterwards, so the view turns
        // about its centre and not its top-left corner.
        matrix.preTranslate(-mPivotX, -mPivotY);
        matrix.postTranslate(mPivotX, mPivotY);
        mCamera.restore();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is set only here, so any frame applied before initialize rotates about (0, 0).
        mPivotX = width / 2;
        mPivotY = height / 2;
    }
}
