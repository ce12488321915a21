/*
 * Material card whose four corners can each have their own radius, read from the RadiusCardView
 * attributes. The radii are applied by clipping the canvas to a rounded path before the card draws
 * itself. The built-in uniform radius is set to zero so only this clip shapes the corners.
 */
package app.live.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;
import com.plusme.live.R;

public class RoundedCardView extends MaterialCardView {

    public float topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius;

    public RoundedCardView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.amt);
        setRadius(0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.RadiusCardView);
        // Attribute indexes map as 0 bottom-left, 1 bottom-right, 2 top-left and 3 top-right; a
        // missing value defaults to 0, which gives a square corner.
        topLeftRadius = typedArray.getDimension(2, 0);
        topRightRadius = typedArray.getDimension(3, 0);
        bottomRightRadius = typedArray.getDimension(1, 0);
        bottomLeftRadius = typedArray.getDimension(0, 0);
        setBackground(new ColorDrawable());
    }

    private RectF getRectF() {
        Rect r = new Rect();
        this.getDrawingRect(r);
        return new RectF(r);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // Radii go in x,y pairs clockwise from top-left, so each corner gets the same x and y
        // radius.
        path.addRoundRect(rectF, new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        // Intersecting with the path clips everything super.onDraw paints afterwards; the path is
        // rebuilt on each draw, so it follows size changes.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }
}
