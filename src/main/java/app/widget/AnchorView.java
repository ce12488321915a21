package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The image view that the app's screens use for icons, badges and buttons: loads a remote image
 * or a drawable resource, and can draw a border of the given width and colour around itself.
 */
public class AnchorView extends RemoteImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public AnchorView(Context context) {
        this(context, null);
    }

    public AnchorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void displayImage(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    public void setImageRes(int resId) {
        setImageResource(resId);
    }

    public void setDrawableRes(int resId) {
        setImageResource(resId);
    }

    public void loadDrawable(int resId) {
        setImageResource(resId);
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0) {
            float inset = borderWidth / 2f;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }
}
