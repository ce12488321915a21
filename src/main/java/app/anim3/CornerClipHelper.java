/*
 * Holds the state for clipping a view to rounded corners: a reusable bounds rectangle, a 10dp
 * corner radius in pixels and two anti-aliased paints. One paint is a white fill, and the other
 * uses SRC_IN so later drawing keeps only pixels where earlier drawing already is.
 */
package app.anim3;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import app.util3.ScreenUtils;

/**
 * 视图裁切圆角
 */
public class CornerClipHelper {

    public final RectF bounds = new RectF();
    public float radius = ScreenUtils.dpToPixelsRounded(10.0F);
    public final Paint clipPaint = new Paint();
    public final Paint fillPaint = new Paint();
    public View target;

    public CornerClipHelper(View view) {
        target = view;
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
    }
}
