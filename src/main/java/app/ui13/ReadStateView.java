package app.ui13;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

/** The read mark beside a sent message: one tick while unread, two coloured ticks once read. */
public class ReadStateView extends View {
    public final AtomicBoolean read = new AtomicBoolean(false);
    // The drawn mark, kept until the read state or the size changes
    public Bitmap cache;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ReadStateView(Context context) {
        this(context, null);
    }

    public ReadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cache = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (cache == null) {
            cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(cache);
            boolean isRead = read.get();
            paint.setColor(isRead ? Color.rgb(0x2F, 0x9B, 0xFF) : Color.rgb(0x9E, 0x9E, 0x9E));
            paint.setStrokeWidth(Math.max(1f, height / 8f));
            float tickWidth = isRead ? width * 0.7f : width;
            cacheCanvas.drawPath(tick(0, tickWidth, height), paint);
            if (isRead) {
                cacheCanvas.drawPath(tick(width - tickWidth, tickWidth, height), paint);
            }
        }
        canvas.drawBitmap(cache, 0, 0, null);
    }

    private Path tick(float left, float w, float h) {
        Path path = new Path();
        path.moveTo(left + w * 0.1f, h * 0.55f);
        path.lineTo(left + w * 0.4f, h * 0.85f);
        path.lineTo(left + w * 0.9f, h * 0.2f);
        return path;
    }
}
