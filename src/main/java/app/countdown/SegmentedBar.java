/*
 * Draws four equal cells in a row, using one bitmap for the first level cells and another for the
 * rest. setData changes level and requests a redraw. Cell widths are recomputed from the view
 * width on every draw.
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

public class SegmentedBar extends View {

    /**
     * Both bitmaps are decoded once; if either is null or recycled, onDraw draws nothing.
     */
    public Bitmap emptyBitmap;
    public Bitmap filledBitmap;
    /**
     * Cells with index below level are filled, so 0 or less shows all empty and 4 or more shows
     * all filled.
     */
    public int level = 1;
    public Paint paint;
    public int gap = ScreenUtils.dpToPixelsRounded(5);

    public SegmentedBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Reserves five gaps: one before each of the four cells and one after the last.
        padding = gap * 5;
        cellHeight = ScreenUtils.dpToPixelsRounded(3);
        paint = new Paint();
        paint.setAntiAlias(true);
        emptyBitmap = LMBitmapHelper.decodeBitmap(R.drawable.ffw);
        filledBitmap = LMBitmapHelper.decodeBitmap(R.drawable.ffx);
    }

    public int padding = 0;
    public int cellWidth;
    public int cellHeight;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (emptyBitmap == null || emptyBitmap.isRecycled()) {
            return;
        }
        if (filledBitmap == null || filledBitmap.isRecycled()) {
            return;
        }
        // For width 400 and gap 10, padding is 50 and cellWidth is 87, so cell 0 spans 10 to 97
        // and cell 3 spans 301 to 388.
        cellWidth = (getWidth() - padding) / 4;
        for (int i = 0; i < 4; i++) {
            RectF dst = new RectF(cellWidth * i + gap * (i + 1),
                    1, (cellWidth + gap) * (i + 1),
                    cellHeight - 1);
            if (i < level) {
                canvas.drawBitmap(filledBitmap, null, dst, paint);
            } else {
                canvas.drawBitmap(emptyBitmap, null, dst, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(int level) {
        this.level = level;
        invalidate();
    }
}
