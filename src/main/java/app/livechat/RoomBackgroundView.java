package app.livechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/** The backdrop of a live room: the part of a picture (the host's avatar or a fallback) that fills the view. */
public class RoomBackgroundView extends View {
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Rect target = new Rect();
    public Bitmap bitmap;
    public Rect source;

    public RoomBackgroundView(Context context) {
        super(context);
    }

    public RoomBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the region of the bitmap inside the rect, scaled to the view. */
    public void drawBitmap(Bitmap bitmap, Rect source) {
        this.bitmap = bitmap;
        this.source = source;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            target.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, source, target, paint);
        }
    }
}
