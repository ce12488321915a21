/*
 * Draws a progress arc clockwise from the top of the view, sweeping elapsed/duration of a full
 * circle with a round-capped stroke. The owner sets duration and elapsed directly and calls
 * invalidate. onMeasure insets the arc bounds by half the stroke width so the stroke stays inside
 * the view.
 */
package floating.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.live.R;

import java.nio.charset.StandardCharsets;

import app.session.ApiClient;

import app.util3.ScreenUtils;
public class TimerView extends View {

    public RectF arcBounds;
    public long duration;
    public long elapsed;
    public Paint paint;
    public float strokeWidth;

    public TimerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        this.arcBounds = new RectF();
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.TimerView, 0, 0);
        // The default color string is a stored seven-byte array XORed in place with a two-byte
        // key, then parsed by Color.parseColor.
        byte[] colorData = {};
        byte[] key = {-81, -110};
        int index = 0;
        int keyIndex = 0;
        while (index < 7) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            colorData[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        int color = a.getColor(0, Color.parseColor(new String(colorData, StandardCharsets.UTF_8)));
        // The default stroke is 2 dp, in pixels.
        this.strokeWidth = a.getDimension(1, ScreenUtils.dpToPixels(context, 2f));
        a.recycle();
        this.paint = new Paint();
        this.paint.setColor(color);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero duration draws nothing, which also avoids dividing by zero.
        if(this.duration == 0) {
            return;
        }

        // 270 degrees is twelve o'clock, because Android angles start at three o'clock and run
        // clockwise. Example: elapsed 15000 of 60000 sweeps 90 degrees, a quarter circle from
        // twelve to three.
        canvas.drawArc(this.arcBounds, 270f, this.elapsed / ((float)this.duration) * 360f, false, this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the stroke lies outside the path, so the inset keeps it visible. Example: a 40 px
        // view with a 4 px stroke gets bounds from 2 to 38.
        this.arcBounds.set(this.strokeWidth / 2f, this.strokeWidth / 2f, this.getMeasuredWidth() - this.strokeWidth / 2f, this.getMeasuredHeight() - this.strokeWidth / 2f);
    }
}
