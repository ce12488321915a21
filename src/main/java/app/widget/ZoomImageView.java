package app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that can be zoomed: pinch to scale between the fitting scale (initialScale) and
 * four times it, drag to move a zoomed image, double tap to go to mediumScale (twice the fitting
 * scale) and back.
 */
public class ZoomImageView extends ImageView {
    public final Matrix imageMatrix = new Matrix();
    public final float[] matrixValues = new float[9];
    public float initialScale = 1.0f;
    public float mediumScale = 2.0f;
    public float maxScale = 4.0f;
    public boolean isZooming;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public float lastX;
    public float lastY;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new DoubleTapZoomListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(initialScale, Math.min(maxScale, scale * factor));
                imageMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitImage();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    /**
     * Scales the image to fit the view and centres it.
     */
    public final void fitImage() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width == 0 || height == 0 || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        initialScale = Math.min((float) width / imageWidth, (float) height / imageHeight);
        mediumScale = initialScale * 2;
        maxScale = initialScale * 4;
        imageMatrix.reset();
        imageMatrix.postScale(initialScale, initialScale);
        imageMatrix.postTranslate((width - imageWidth * initialScale) / 2, (height - imageHeight * initialScale) / 2);
        setImageMatrix(imageMatrix);
    }

    public float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Keeps the image on screen: centred when smaller than the view, its edges at the view's
     * edges when larger.
     */
    public final void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            imageMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && getScale() > initialScale) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Zooms a step towards the target scale around a point each frame until it gets there.
     */
    public class ZoomRunnable implements Runnable {
        public final float targetScale;
        public final float x;
        public final float y;
        public final float step;

        public ZoomRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            this.step = getScale() < targetScale ? 1.07f : 0.93f;
        }

        @Override
        public void run() {
            imageMatrix.postScale(step, step, x, y);
            float scale = getScale();
            if ((step > 1.0f && scale < targetScale) || (step < 1.0f && scale > targetScale)) {
                applyMatrix();
                postDelayed(this, 16L);
                return;
            }
            imageMatrix.postScale(targetScale / scale, targetScale / scale, x, y);
            applyMatrix();
            isZooming = false;
        }
    }
}
