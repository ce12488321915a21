/*
 * Turns an orientation code into a Matrix. Unless that matrix is the identity, it draws the bitmap
 * through it into a pooled or new bitmap of the transformed size.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import pool.BitmapPool2;

/**
 * Applies image orientation transforms to bitmaps.
 */
public final class BitmapRotator {
    /**
     * A bitmap can report a null config. ARGB_8888 is used then, so the pool lookup and
     * createBitmap still get a config.
     */
    public static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    public static Bitmap rotateImage(Bitmap bitmap, BitmapPool2 pool, int orientation) {
        Matrix matrix = new Matrix();
        // Codes 2, 4, 5 and 7 add a horizontal mirror after any rotation. Every other unlisted
        // code leaves the identity matrix.
        switch (orientation) {
            case 3:
                matrix.setRotate(180);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 4:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            default:
                // Do nothing.
        }

        if (matrix.isIdentity()) {
            // The same instance is returned, and StreamBitmapDecoder relies on this with equals to
            // avoid pooling it.
            return bitmap;
        }

        final RectF newRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Mapping the source rectangle gives the rotated bounds. For example, 400x300 turned 90
        // degrees maps to left -300, top 0, right 0, bottom 400, so the output is 300x400.
        matrix.mapRect(newRect);
        final int newWidth = Math.round(newRect.width());
        final int newHeight = Math.round(newRect.height());

        Bitmap.Config config = getSafeConfig(bitmap);
        Bitmap toReuse = pool.get(newWidth, newHeight, config);
        if (toReuse == null) {
            toReuse = Bitmap.createBitmap(newWidth, newHeight, config);
        }

        // In that example this shifts the drawing by (300, 0), so it lands inside the canvas.
        matrix.postTranslate(-newRect.left, -newRect.top);
        Canvas canvas = new Canvas(toReuse);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, matrix, paint);

        return toReuse;
    }
}
