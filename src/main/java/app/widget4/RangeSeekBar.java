/*
 * Draws a read-only ruler: one text label per tick spread evenly across the width, with a short
 * vertical line under each. The label at cursorIndex is drawn larger in the selected colour, with
 * cursorLabel after it. The constructor reads styled attributes, falls back to five built-in
 * labels, and measures every label at both text sizes once, so onDraw only looks the widths up.
 * onMeasure derives the track, baseline and tick spacing from the padding and those sizes, and
 * setCursorIndex stores the index and redraws. The view is neither focusable nor clickable and
 * handles no touch events.
 */
package app.widget4;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.live.R;

import java.nio.charset.StandardCharsets;

import app.util.AppUtils;
import app.util.CryptoTables;

public class RangeSeekBar extends View {

    /**
     * 每一刻度的间距
     */
    public int tickSpacing;
    /**
     * 短刻度线偏移量
     */
    public int lineOffset;

    /**
     * Cached copy of the view's padding, refreshed by updatePadding; onMeasure reads it instead of
     * the getters.
     */
    public Rect padding;
    /**
     * 游标的刻度值
     */
    public int cursorIndex;
    /**
     * 底部留白
     */
    public int labelGap;

    /**
     * 轨道矩形
     */
    public Rect trackRect;

    public int valueTextSize;
    /**
     * Y of the label baseline, set in onMeasure; tick lines start lineOffset below it.
     */
    public float baselineY;

    /**
     * 刻度文字
     */
    public CharSequence[] labels;
    /**
     * 刻度值字符集的宽度
     */
    public float[] normalWidths, selectedWidths;

    /**
     * 游标旁边显示的文字
     */
    public String cursorLabel;

    /**
     * 游标旁边显示的文字的宽度
     */
    public float cursorLabelWidth;
    /**
     * 刻度上文字的高度
     */
    public int textHeight;

    public int normalTextSize;
    public int selectedTextSize;

    /**
     * 刻度上文字的颜色
     */
    public int normalColor, selectedColor;
    /**
     * 线段颜色
     */
    public int lineColor;

    /**
     * One paint shared by all drawing; onDraw sets the size and colour before each text, so no
     * state carries over between labels.
     */
    public Paint paint;

    public RangeSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            // Attributes are read by position within R.styleable.RangeSeekBar, so reordering that
            // styleable changes what each line reads. Without attrs, every size and labelGap stays
            // 0.
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
            byte[] arr = {};
            normalColor = ta.getColor(6, Color.parseColor(CryptoTables.tableL.decode(arr, new byte[]{})));
            byte[] arr1 = {};
            selectedColor = ta.getColor(7, Color.parseColor(CryptoTables.tableL.decode(arr1, new byte[]{})));
            byte[] arr2 = {};
            lineColor = ta.getColor(1, Color.parseColor(CryptoTables.tableL.decode(arr2, new byte[]{})));
            normalTextSize = (int) ta.getDimension(3, AppUtils.convertSize(16));
            selectedTextSize = (int) ta.getDimension(3, AppUtils.convertSize(20));
            valueTextSize = (int) ta.getDimension(4, AppUtils.convertSize(12));
            lineOffset = (int) ta.getDimension(5, AppUtils.convertSize(12));
            this.labels = ta.getTextArray(2);
            // This gap is also the length of each tick line, since the lines run from baselineY +
            // lineOffset to trackRect.bottom.
            labelGap = AppUtils.convertSize(8);
        }

        setWillNotDraw(false);
        setFocusable(false);
        setClickable(false);
        // Runs after super, so padding given in XML is already applied.
        updatePadding();
        // A missing or empty label attribute falls back to five built-in labels, so labels is
        // non-null from here on.
        if (labels == null || labels.length == 0) {
            byte[] arr = {-34};
            byte[] arr1 = {};
            byte[] arr2 = {};
            byte[] arr3 = {};
            byte[] arr4 = {};
            labels = new String[]{CryptoTables.tableL.decode(arr, new byte[]{}), CryptoTables.tableL.decode(arr1, new byte[]{}), CryptoTables.tableL.decode(arr2, new byte[]{}), CryptoTables.tableL.decode(arr3, new byte[]{}), CryptoTables.tableL.decode(arr4, new byte[]{}),};
        }
        byte[] arr = {};
        byte[] key = {-13, -107};
        int pos = 0;
        int keyPos = 0;
        while (pos < 3) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            arr[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        cursorLabel = new String(arr, StandardCharsets.UTF_8);
        cursorIndex = 0;

        // The width caches are indexed like labels and filled only here; onDraw relies on them, so
        // any later change to labels needs them remeasured.
        normalWidths = new float[labels.length];
        selectedWidths = new float[labels.length];

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(normalTextSize);
        paint.setStrokeWidth(AppUtils.convertSize(1));
        paint.setTextSize(normalTextSize);
        if (labels != null && labels.length > 0) {
            for (int i = 0, len = labels.length; i < len; i++) {
                normalWidths[i] = paint.measureText(labels[i].toString());
            }
        }
        // cursorLabel is measured at valueTextSize, the same size onDraw uses to draw it.
        paint.setTextSize(valueTextSize);
        cursorLabelWidth = paint.measureText(cursorLabel);
        paint.setTextSize(selectedTextSize);
        if (labels != null && labels.length > 0) {
            for (int i = 0, len = labels.length; i < len; i++) {
                selectedWidths[i] = paint.measureText(labels[i].toString());
            }
        }
        // The metrics come from selectedTextSize, the last size set, so the row is tall enough for
        // the larger highlighted label. With ascent -20 and leading 0, textHeight is 20 - 2 = 18.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textHeight = (int) Math.ceil(fontMetrics.leading - fontMetrics.ascent) - 2;
    }

    /**
     * Allocates the rects on first use; called from the constructor and from setPadding.
     */
    public final void updatePadding() {
        if (padding == null) {
            padding = new Rect();
        }
        if (trackRect == null) {
            trackRect = new Rect();
        }
        padding.left = getPaddingLeft();
        padding.top = getPaddingTop();
        padding.right = getPaddingRight();
        padding.bottom = getPaddingBottom();
    }

    public int getCursorIndex(){
        return cursorIndex;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired height is top padding, lineOffset, the text height, lineOffset again and
        // labelGap; bottom padding is not counted. It is used only when the parent does not fix
        // the height exactly.
        int valid = padding.top + lineOffset + textHeight + lineOffset + labelGap;
        if (View.MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(valid, MeasureSpec.EXACTLY);
        }

        int i = View.MeasureSpec.getSize(widthMeasureSpec);
        // The track spans the measured width minus the horizontal padding.
        trackRect.right = i - padding.right;
        trackRect.left = padding.left;
        baselineY = padding.top + lineOffset + textHeight;
        trackRect.bottom = (int) (baselineY + lineOffset + labelGap);

        // Spreads the ticks so the first sits at the left edge of the track and the last at the
        // right; for example, a 400-pixel track with 5 labels gives a spacing of 100.
        tickSpacing = (int) ((trackRect.right - trackRect.left) / (labels.length - 1) + 0.5f);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The index is not range-checked; a value outside labels highlights nothing in onDraw.
     */
    public void setCursorIndex(int index) {
        cursorIndex = index;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text;
        float x, width;
        for (int i = 0, len = labels.length; i < len; i++) {
            x = trackRect.left + tickSpacing * i;

            // End ticks move one stroke width inward, so their lines stay inside the track.
            if (i == 0) {
                x += paint.getStrokeWidth();
            } else if (i == len - 1) {
                x -= paint.getStrokeWidth();
            }

            if (i == cursorIndex) {
                text = labels[i].toString();
                width = selectedWidths[i];
                paint.setTextSize(selectedTextSize);
                paint.setColor(selectedColor);
                // Centres the label and cursorLabel as one group on the tick. With x 100, label
                // width 30 and cursorLabelWidth 20, the label starts at 75 and cursorLabel at 105.
                float startX = x - (cursorLabelWidth + width) / 2;
                canvas.drawText(text, startX, baselineY, paint);

                // value
                paint.setTextSize(valueTextSize);
                paint.setColor(selectedColor);
                canvas.drawText(cursorLabel, startX + width, baselineY, paint);

            } else {
                text = labels[i].toString();
                width = normalWidths[i];
                paint.setTextSize(normalTextSize);
                paint.setColor(normalColor);
                // Other labels are centred on the tick at the normal size and colour.
                canvas.drawText(text, x - width / 2, baselineY, paint);
            }
            paint.setColor(lineColor);
            paint.setStrokeWidth(AppUtils.convertSize(1));
            // The tick line runs from lineOffset below the baseline down to trackRect.bottom, so
            // it is labelGap long.
            canvas.drawLine(x, baselineY + lineOffset, x, trackRect.bottom, paint);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updatePadding();
    }
}
