package app.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the pictures of a running gift combo over the panel. While running, frameTask redraws it
 * on every animation frame; stopping clears nothing by itself.
 */
public class ComboOverlay extends View {
    public boolean running;
    public final List<Drawable> items = new ArrayList<>();
    public final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            invalidate();
            postOnAnimation(this);
        }
    };

    public int color = -1;

    public ComboOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tints the drawn combo effects; opaque white (-1) draws them as they are. */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Drawable item : items) {
            item.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
            item.draw(canvas);
        }
    }
}
