/*
 * Draws a circle badge: a filled circle with a 1dp outline on top, both with the same centre and
 * radius and with colours from resources. onSizeChanged sets the centre and setRii sets the
 * radius. The radius starts at zero dp, so nothing shows until setRii gives it a positive value.
 */
package pet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.ResourceProvider;
import app.util3.ScreenUtils;

import com.plusme.live.R;

public class CircleBadgeView extends View {

  public Paint fillPaint;
  public Paint strokePaint;

  public float radius = ScreenUtils.dpToPixelsRounded(0);
  public float cx;
  public float cy;

  public CircleBadgeView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0, 0);

    fillPaint = new Paint();
    fillPaint.setColor(ResourceProvider.getInstance().getColor(R.color.rr));
    fillPaint.setAntiAlias(true);

    // Whatever Paint the helper returns, its colour, anti-aliasing, STROKE style and 1dp width are
    // all set on the lines below.
    strokePaint = androidx.appcompat.view.menu.a_2.d(fillPaint, Paint.Style.FILL);
    strokePaint.setColor(ResourceProvider.getInstance().getColor(R.color.ok));
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(ScreenUtils.dpToPixelsRounded(1));
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The fill is drawn first so the outline stays visible on top of it.
    canvas.drawCircle(cx, cy, radius, fillPaint);
    canvas.drawCircle(cx, cy, radius, strokePaint);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    int px = getWidth() / 2;
    int py = getHeight() / 2;
    // The centre is the view midpoint shifted right and down by the radius at the time of this
    // size change. For example, a 40x40 view with radius 10 gives a centre of (30, 30). setRii
    // does not move cx or cy; they change only at the next size change.
    cx = px + radius;
    cy = py + radius;
  }

  public void setRii(float radius) {
    this.radius = radius;
    invalidate();
  }
}
