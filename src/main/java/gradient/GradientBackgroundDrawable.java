/*
 * Draws a pill-shaped background filled with either a single color or a left-to-right gradient.
 * The colors are copied once in the constructor. The shader is rebuilt from the current bounds at
 * construction and again whenever setBounds(Rect) is called. draw uses those same bounds with a
 * corner radius of half the longer side.
 */
package gradient;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class GradientBackgroundDrawable extends Drawable {
    public Paint paint;
    public RectF bounds;
    public int[] colors;


    public GradientBackgroundDrawable(List<Integer> colors, int width, int height) {
        this.paint = new Paint();
        this.bounds = new RectF();

        if (colors != null) {
            this.colors = new int[colors.size()];
            // A null element in the list throws NullPointerException when it is unboxed here.
            for (int i = 0; i < colors.size(); i++) {
                this.colors[i] = colors.get(i);
            }
        }

        paint.setAntiAlias(true);

        bounds.set(0, 0, width, height);
        updateGradient(bounds);
    }

    public final void updateGradient(RectF rect) {
        // With no colors, the paint keeps its default color and no shader is set.
        if (colors == null || colors.length == 0) {
            return;
        }

        if (colors.length == 1){
            paint.setColor(colors[0]);
            return;
        }

        // Both y coordinates are equal, so the gradient runs horizontally and the y value does not
        // affect it. Null positions spread the colors evenly; for example, three colors sit at 0,
        // 0.5 and 1 of the width.
        LinearGradient gradient = new LinearGradient(
                rect.left,
                rect.top + rect.width() / 2,
                rect.right,
                rect.top + rect.width() / 2,
                colors,
                null,
                Shader.TileMode.REPEAT);
        paint.setShader(gradient);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The radius is half the longer side. For example, bounds of 200 by 60 give a radius of
        // 100.
        float radius = Math.max(bounds.width() / 2f, bounds.height() / 2f);

        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
        // draw uses this local RectF, so copying the bounds into it keeps both the drawing and the
        // gradient in step with the new bounds.
        this.bounds.set(bounds);
        updateGradient(this.bounds);
    }

    @Override
    public int getOpacity() {
        // 0 is the value of PixelFormat.UNKNOWN.
        return 0;
    }
}
