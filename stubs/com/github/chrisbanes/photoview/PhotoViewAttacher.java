// Small working replacement for PhotoView's attacher (com.github.chrisbanes.photoview), which no registry
// serves under this package: fits the image into its view and scales it around a focus point, from a
// pinch or from setScale, between 1x and 3x. D says whether zooming is on (the library's shrunk name).
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Fits the drawable, centred, into the padded view and scales that fit between 1x and 3x around a
 * focus point; unlike PhotoView, it only pinch-zooms, with no panning, flinging or double-tap.
 */
public class PhotoViewAttacher implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    public boolean D = true;

    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float scale = MIN_SCALE;
    private float focusX;
    private float focusY;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
    }

    void update() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && width > 0 && height > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    public void setScale(float scale) {
        focusX = imageView.getWidth() / 2f;
        focusY = imageView.getHeight() / 2f;
        // Out-of-range scales are clamped here, where PhotoView rejects them with an
        // IllegalArgumentException.
        this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        apply();
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postScale(scale, scale, focusX, focusY);
        imageView.setImageMatrix(drawMatrix);
    }

    boolean onTouch(MotionEvent event) {
        if (!D) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        apply();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
