/*
 * Text view that sweeps a shine image across a mask before drawing its text, and animates by
 * asking for a redraw every 20 ms. onDraw composites in an offscreen layer: it draws the mask
 * first and then draws the shine with SRC_ATOP, so the shine shows only where the mask has pixels,
 * and the text is drawn over the result. The loop runs only while flashEnabled and windowVisible
 * are both true, and onSizeChanged and setMask keep the mask scaled to the view.
 */
package app.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import app.res.ResourceProvider;

import com.beldetia.common.resource.LMBitmapHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class FlashTextView extends LMTextView {
    /**
     * Static, so every instance shares one Paint; the constructor reapplies its settings, and
     * onDraw puts its transfer mode back after each use.
     */
    public static Paint paint;
    public int frameCount;
    public boolean windowVisible;
    public boolean flashEnabled = true;
    public Matrix shineMatrix;
    public Bitmap shineBitmap;
    public Bitmap maskBitmap;

    public FlashTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        if (paint == null) {
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Matrix matrix = new Matrix();
        this.shineMatrix = matrix;
        // The shine starts 250 px to the left of the view's left edge.
        matrix.postTranslate(-250.0f, 0.0f);
        this.shineBitmap = ((BitmapDrawable) ResourceProvider.getInstance().getDrawable(R.drawable.hey)).getBitmap();
        this.maskBitmap = ((BitmapDrawable) ResourceProvider.getInstance().getDrawable(R.drawable.hez)).getBitmap();
    }

    public final Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
        // The float division cannot throw, and for an empty source the input bitmap is returned
        // unchanged.
        return (width <= 0 || height <= 0) ? bitmap : LMBitmapHelper.createBitmap(bitmap, width, height, matrix, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.flashEnabled && this.windowVisible) {
            // Flag 31 is Canvas.ALL_SAVE_FLAG; the layer keeps the SRC_ATOP blend from mixing with
            // what is already on the canvas.
            int saveLayer = canvas.saveLayer(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight(), paint, 31);
            Xfermode xfermode = paint.getXfermode();
            // slide the shine 6px per frame for 60 frames, then jump back
            if (this.frameCount < 60) {
                // Trace: x moves -250, -244 and on up to 110 after 60 frames, then the reset frame
                // moves it back 360 px to -250, so one cycle lasts 61 frames.
                this.shineMatrix.postTranslate(6.0f, 0.0f);
                this.frameCount++;
            } else {
                this.frameCount = 0;
                this.shineMatrix.postTranslate(-360.0f, 0.0f);
            }
            canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(this.shineBitmap, this.shineMatrix, paint);
            paint.setXfermode(xfermode);
            canvas.restoreToCount(saveLayer);
            // Once either flag turns false no further redraw is scheduled; setFlashed does not
            // invalidate, so the sweep resumes only at the view's next draw.
            postInvalidateDelayed(20L);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && h != 0) {
            // Zero sizes are skipped so the mask is never scaled to an empty size.
            this.maskBitmap = scaleBitmap(this.maskBitmap, w, h);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        this.windowVisible = visibility == 0;
        super.onWindowVisibilityChanged(visibility);
    }

    public void setFlashed(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    public void setMask(Bitmap bitmap) {
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            // Before measurement the bitmap is kept unscaled; the next onSizeChanged scales it.
            this.maskBitmap = bitmap;
        } else {
            this.maskBitmap = scaleBitmap(bitmap, getMeasuredWidth(), getMeasuredHeight());
        }
    }
}
