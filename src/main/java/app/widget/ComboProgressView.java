/*
 * Draws a white ring arc clockwise from the top, with a sweep of progress over MAX, and redraws
 * whenever setProgress stores a clamped value.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** A ring that fills as a gift combo's time runs out; the combo ends at MAX. */
public class ComboProgressView extends View {
    public static final int MAX = 3000;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public int progress;

    public ComboProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Clamped to 0..MAX, so -5 draws nothing and 4000 draws a full ring.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the smaller side, and the rect is inset by half a stroke so the
        // ring stays inside the view: a 100 px view gets a 10 px stroke on a 5..95 rect.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // Progress 1500 sweeps 180 degrees, starting at -90, which is the top.
        canvas.drawArc(bounds, -90f, 360f * progress / MAX, false, paint);
    }
}
