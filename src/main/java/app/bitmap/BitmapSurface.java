/*
 * Draws a source bitmap onto a target bitmap through its canvas, rotated and scaled about the
 * source's centre and then translated. The canvas, bitmap, paint and matrix fields are public and
 * are assigned from outside. drawBitmap uses all four, but isInvalid checks only canvas, bitmap
 * and paint. release unbinds and recycles, after which isInvalid reports true until the fields are
 * assigned again.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;

public final class BitmapSurface {
    //==========================================================================================
    //                                         绘制
    //==========================================================================================

    public Canvas canvas;
    public Bitmap bitmap;
    public Paint paint;
    public Matrix matrix;

    public BitmapSurface(){
        new ArrayList<>();
    }

    /**
     * Returns 0 after drawing, or the code of the first failed check: -1 null source, -2 scale not
     * above 0, -3 alpha not above 0, -4 recycled source, -5 invalid surface.
     */
    public int drawBitmap(Bitmap src, float x, float y, float scale, float alpha, float angle){
        if(null == src)
            return -1;
        if(scale <= 0)
            return -2;
        if(alpha <= 0)
            return -3;
        if(src.isRecycled())
            return -4;
        if(isInvalid())
            return -5;
        // The matrix is shared between calls, so it is reset first. Rotation and scale pivot on
        // the source centre, for example (50, 30) for a 100x60 source. The translation is applied
        // last. An alpha of 0.5 becomes a paint alpha of 127.
        matrix.reset();
        //按源文件中心旋转
        matrix.postRotate(angle, (src.getWidth()/2), (src.getHeight()/2));
        matrix.postScale(scale, scale, (src.getWidth()/2), (src.getHeight()/2));

        matrix.postTranslate(x, y);
        paint.setAlpha((int) (alpha * 255));

        canvas.drawBitmap(src, matrix, paint);
        return 0;
    }

    //==========================================================================================
    //                                         额外
    //==========================================================================================

    public boolean isInvalid(){
        if(null == canvas)
            return true;
        if(null == bitmap || bitmap.isRecycled())
            return true;
        if(null == paint)
            return true;
        return false;
    }

    /**
     * Unbinds the canvas before recycling so the canvas no longer refers to the recycled bitmap;
     * matrix is left as is.
     */
    public void release(){
        if(null != canvas){
            canvas.setBitmap(null);
            canvas = null;
        }
        if(null != bitmap){
            if(!bitmap.isRecycled()){
                bitmap.recycle();
            }
            bitmap = null;
        }
        paint = null;
    }
}
