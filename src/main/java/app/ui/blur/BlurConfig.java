/*
 * Draws a blurred copy of whatever lies behind a view. Before each frame of the root, a bitmap
 * shrunk by the algorithm's factor gets a backdrop, then the root drawn at the view's offset, and
 * is then blurred. draw scales it back up onto the view with an optional tint. The constructor
 * registers the listener, so destroy must be called to remove it.
 */
package app.ui.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import layer.DrawLayer;

// 每次根布局将要绘制时，把根布局在模糊视图下方的部分截成小图并模糊，模糊视图绘制时画出这张图
public class BlurConfig implements DrawLayer {
    public static final float DEFAULT_RADIUS = 16f;

    public final View blurView;
    public final ViewGroup rootView;
    public final int overlayColor;
    public final BlurAlgorithm algorithm;

    // 截图前先画的背景；调用方按不同的名字设置，取先设置的那个
    public Drawable background;
    public Drawable frameBackground;
    public Drawable frameClearDrawable;
    public float blurRadius = DEFAULT_RADIUS;
    public float radius = DEFAULT_RADIUS;

    public boolean enabled = true;
    public boolean lazy;
    public Bitmap internalBitmap;
    public Canvas internalCanvas;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final int[] rootLocation = new int[2];
    public final int[] viewLocation = new int[2];

    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (enabled) {
                updateBlur();
            }
            return true;
        }
    };

    public BlurConfig(View blurView, ViewGroup rootView, int overlayColor, BlurAlgorithm algorithm) {
        this.blurView = blurView;
        this.rootView = rootView;
        this.overlayColor = overlayColor;
        this.algorithm = algorithm;
        rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Picks by priority, not by the order they were set: frameClearDrawable, then frameBackground,
     * then background; null when none is set.
     */
    public Drawable frameDrawable() {
        if (frameClearDrawable != null) {
            return frameClearDrawable;
        }
        return frameBackground != null ? frameBackground : background;
    }

    /**
     * blurRadius wins once it differs from 16; otherwise radius is used. Example: blurRadius 16
     * and radius 25 give 25; blurRadius 10 gives 10.
     */
    public float effectiveRadius() {
        return blurRadius != DEFAULT_RADIUS ? blurRadius : radius;
    }

    public boolean prepare() {
        int width = blurView.getMeasuredWidth();
        int height = blurView.getMeasuredHeight();
        // An unmeasured view has nothing to capture; updateBlur then skips, and draw reuses any
        // earlier bitmap.
        if (width == 0 || height == 0) {
            return false;
        }
        float scale = algorithm.scaleFactor();
        // Rounded up and at least 1: a 300x201 view at factor 8 gives 38x26. The bitmap is
        // recreated only when that size changes.
        int scaledWidth = Math.max(1, (int) Math.ceil(width / scale));
        int scaledHeight = Math.max(1, (int) Math.ceil(height / scale));
        if (internalBitmap == null || internalBitmap.getWidth() != scaledWidth || internalBitmap.getHeight() != scaledHeight) {
            internalBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            internalCanvas = new Canvas(internalBitmap);
        }
        return true;
    }

    public void updateBlur() {
        if (!prepare()) {
            return;
        }
        Drawable frame = frameDrawable();
        if (frame != null) {
            frame.setBounds(0, 0, internalBitmap.getWidth(), internalBitmap.getHeight());
            frame.draw(internalCanvas);
        } else {
            // Without a backdrop, the old frame is cleared to transparent so it doesn't show
            // through.
            internalBitmap.eraseColor(0);
        }
        rootView.getLocationOnScreen(rootLocation);
        blurView.getLocationOnScreen(viewLocation);
        float scale = algorithm.scaleFactor();
        internalCanvas.save();
        // Scaling before translating puts the offset in full-size pixels. With the root at y 0 and
        // the view at y 200, the root shifts up 200, so the part under the view lands at the
        // bitmap's origin.
        internalCanvas.scale(1 / scale, 1 / scale);
        internalCanvas.translate(rootLocation[0] - viewLocation[0], rootLocation[1] - viewLocation[1]);
        rootView.draw(internalCanvas);
        internalCanvas.restore();
        // The algorithm may return another bitmap, so the canvas is re-pointed at it for the next
        // refresh.
        internalBitmap = algorithm.blur(internalBitmap, effectiveRadius());
        internalCanvas.setBitmap(internalBitmap);
    }

    @Override
    public boolean draw(Canvas canvas) {
        if (!enabled) {
            return true;
        }
        // 截图时根布局会把模糊视图自己也画进来，这里不再重复模糊
        if (canvas == internalCanvas) {
            return false;
        }
        // When lazy, only the pre-draw listener refreshes the bitmap.
        if (!lazy) {
            updateBlur();
        }
        if (internalBitmap != null) {
            float scale = algorithm.scaleFactor();
            canvas.save();
            // Scaling up by the same factor stretches the small blurred bitmap back over the full
            // view.
            canvas.scale(scale, scale);
            canvas.drawBitmap(internalBitmap, 0, 0, paint);
            canvas.restore();
        }
        if (overlayColor != 0) {
            canvas.drawColor(overlayColor);
        }
        return true;
    }

    @Override
    public DrawLayer setLazy(boolean lazy) {
        this.lazy = lazy;
        return this;
    }

    @Override
    public void release() {
        // The next prepare then creates a fresh bitmap and canvas.
        internalBitmap = null;
        internalCanvas = null;
    }

    @Override
    public void destroy() {
        // Removing the listener first stops refreshes before the bitmap is dropped and the
        // algorithm destroyed.
        rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        release();
        algorithm.destroy();
    }
}
