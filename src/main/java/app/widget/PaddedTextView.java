/*
 * A text view whose onMeasure uses the exact spec size for any dimension given as EXACTLY. In
 * every other mode the dimension is the sum of its two paddings plus a rounded term that adds
 * zero. The measured size therefore never depends on the text.
 */
package app.widget;

import android.graphics.Canvas;
import android.view.View;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class PaddedTextView extends LMTextView {
    public int offset;

    protected PaddedTextView() {
        super(null);
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        if (0.0f > getWidth()) {
            this.offset--;
            throw null;
        }
        getHeight();
        throw null;
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY. Example: an AT_MOST width with paddings 8 and 8
        // measures 8 + 0 + 8 = 16.
        int paddingStart = mode != 1073741824 ? getPaddingStart() + ((int) (0.0f + 0.5f)) + getPaddingEnd() : size;
        int paddingTop = heightMode != 1073741824 ? getPaddingTop() + ((int) (0.0f + 0.5f)) + getPaddingBottom() : heightSize;
        setMeasuredDimension(paddingStart, paddingTop);
    }

    public void setSingleTextColor(int color) {
        throw null;
    }
}
