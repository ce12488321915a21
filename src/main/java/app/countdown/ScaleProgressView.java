/*
 * Draws a 19-cell progress strip, using one bitmap for the first progress cells and another for
 * the rest. setProgress turns a count and a total into the number of filled cells and requests a
 * redraw.
 */
package app.countdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.ScreenUtils;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ScaleProgressView extends View {

    public Bitmap emptyBitmap;
    public Bitmap filledBitmap;
    public int progress = 1;
    public Paint paint;
    public int gap = ScreenUtils.dpToPixelsRounded(0);
    public int offsetX = ScreenUtils.dpToPixelsRounded(5);

    public ScaleProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        emptyBitmap = LMBitmapHelper.decodeBitmap(R.drawable.ffz);
        filledBitmap = LMBitmapHelper.decodeBitmap(R.drawable.ffy);
    }

    public int cellWidth;

    public void setProgress(int num, int totalNum) {
        if (totalNum == 0) {
            return;
        }

        // The ratio is cut to 10 decimals, rounded to 2 with HALF_DOWN, multiplied by 19 and
        // truncated. For 3 of 7 that gives 0.4285714285, then 0.43, then 8.17, so 8 cells fill. A
        // ratio above 1 fills every cell, and a zero total leaves progress unchanged.
        this.progress = (int) (new BigDecimal(num).divide(new BigDecimal(totalNum), 10, RoundingMode.DOWN)
                .setScale(2, RoundingMode.HALF_DOWN).floatValue() * 19);
        invalidate();
    }

    public int cellHeight = ScreenUtils.dpToPixelsRounded(12);


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null || emptyBitmap == null || emptyBitmap.isRecycled()) {
            return;
        }
        if (filledBitmap == null || filledBitmap.isRecycled()) {
            return;
        }
        // Each cell spans cellWidth plus offsetX and overlaps its left neighbour by offsetX, and
        // the translate moves cell 0 back to x 0. For width 200 and offsetX 10, cellWidth is 10,
        // cell 0 lands at 0 to 20 and cell 18 at 180 to 200.
        cellWidth = (getWidth() - offsetX / 2) / 19;
        canvas.translate(offsetX, 0);
        for (int i = 0; i < 19; i++) {
            RectF dst = new RectF(cellWidth * i + gap * (i + 1) - offsetX,
                    0, (cellWidth + gap) * (i + 1),
                    cellHeight);
            if (i < progress) {
                canvas.drawBitmap(filledBitmap, null, dst, paint);
            } else {
                canvas.drawBitmap(emptyBitmap, null, dst, paint);
            }
        }
        canvas.save();
        canvas.restore();
    }
}
