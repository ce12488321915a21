package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/** A RemoteImageView clipped to a circle, with an optional ring of the given width and colour. */
public class RoundRemoteImageView extends RemoteImageView {
    public final Path clipPath = new Path();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int borderWidth;

    public RoundRemoteImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void load(String url, int defaultResId) {
        loadImage(url, defaultResId);
    }

    /** Draws a ring of widthDp density-independent pixels in the given colour round the image. */
    public void setBorder(int widthDp, int color) {
        borderWidth = Math.round(widthDp * getResources().getDisplayMetrics().density);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
