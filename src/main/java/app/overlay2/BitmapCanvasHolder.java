/*
 * Holds a drawing surface of fixed size: a canvas, a paint, four optional bitmaps and two reusable
 * rectangles. release() frees all of them.
 */
package app.overlay2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class BitmapCanvasHolder {
    public final int width, height;
    public Bitmap bitmap, maskBitmap, blurBitmap, shadowBitmap;
    public Canvas canvas;
    public Paint paint;
    public final Rect srcRect = new Rect(), dstRect = new Rect();
    
    public BitmapCanvasHolder(int w, int h) { this.width = w; this.height = h; }
    
    public void release() {
        // The canvas is detached before its bitmap is recycled, and each field is set to null.
        // This lets release() run again, as finalize does, without recycling a bitmap twice.
        if (canvas != null) { canvas.setBitmap(null); canvas = null; }
        paint = null;
        if (bitmap != null) { if (!bitmap.isRecycled()) bitmap.recycle(); bitmap = null; }
        if (maskBitmap != null) { if (!maskBitmap.isRecycled()) maskBitmap.recycle(); maskBitmap = null; }
        if (blurBitmap != null) { if (!blurBitmap.isRecycled()) blurBitmap.recycle(); blurBitmap = null; }
        if (shadowBitmap != null) { if (!shadowBitmap.isRecycled()) shadowBitmap.recycle(); shadowBitmap = null; }
    }
    
    @Override
    public void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
