/*
 * Draws a stroked arc with a three-color sweep gradient over a FrameLayout. The constructor builds
 * the paint once: anti-aliased, 1 dp wide, outline only, with a shader whose colors come from
 * CryptoTables.tableL. Each onDraw recomputes the arc bounds and draws sweepAngle degrees starting
 * at 12 o'clock.
 */
package rewarddialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util.CryptoTables;

import app.util3.ScreenUtils;

public class SweepArcView extends FrameLayout {
    public RectF arcBounds;
    public Paint paint;
    /**
     * Arc length in degrees, read on each draw. For example, 90 runs clockwise from 12 o'clock to
     * 3 o'clock, and 0 draws nothing.
     */
    public int sweepAngle;

    public SweepArcView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.arcBounds = new RectF();
        int[] iArr = new int[3];
        iArr[0] = Color.parseColor(CryptoTables.tableL.decode(new byte[0], new byte[0]));
        iArr[1] = Color.parseColor(CryptoTables.tableL.decode(new byte[0], new byte[0]));
        iArr[2] = Color.parseColor(CryptoTables.tableL.decode(new byte[0], new byte[0]));
        SweepGradient sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, iArr, new float[]{-0.25f, 0.25f, 0.25f});
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        // One dp is converted to whole pixels, so the stroke is at least as wide as the rounding
        // allows on each screen density.
        this.paint.setStrokeWidth(ScreenUtils.dpToPixelsRounded(1.0f));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setShader(sweepGradient);
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Both horizontal edges shift left by 5 dp, so the arc keeps the view's width but moves
        // left.
        this.arcBounds.left = getLeft() - ScreenUtils.dpToPixelsRounded(5.0f);
        this.arcBounds.top = getTop();
        this.arcBounds.right = getRight() - ScreenUtils.dpToPixelsRounded(5.0f);
        this.arcBounds.bottom = getBottom();
        // useCenter is false, so only the open curve is stroked, with no wedge lines to the
        // center. save and restore bracket the draw.
        canvas.drawArc(this.arcBounds, -90.0f, this.sweepAngle, false, this.paint);
        canvas.restore();
    }
}
