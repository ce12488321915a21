/*
 * Draws a pie-style wheel with one equal slice per gift. Each slice takes its colour from the
 * gift's giftExtra string or, failing that, from a fixed palette by slice index. setData copies
 * the gifts and works out the slice angle, and setRotateAngle turns the whole wheel; both only
 * schedule a redraw. onSizeChanged fixes the drawing square once, and onDraw draws nothing until
 * it exists.
 */
package app.roulette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.plusme.live.R;

import app.res.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public final List<Integer> colors = new ArrayList<>();
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final List<GarriTiaGiftInfo> gifts = new ArrayList<>();
    public RectF arcBounds;
    public float startAngle = -90f;
    public float sweepAngle = 0f;
    public float rotateAngle = 0f;

    public WheelView(Context context) {
        super(context, null, 0);

        if (!isInEditMode()) {
            // Fallback slice colours, indexed by slice position when a gift has no usable
            // giftExtra; in edit mode the list stays empty.
            colors.add(ResourceProvider.getInstance().getColor(R.color.adl));
            colors.add(ResourceProvider.getInstance().getColor(R.color.hh));
            colors.add(ResourceProvider.getInstance().getColor(R.color.adl));
            colors.add(ResourceProvider.getInstance().getColor(R.color.hh));
            colors.add(ResourceProvider.getInstance().getColor(R.color.adl));
            colors.add(ResourceProvider.getInstance().getColor(R.color.ie));
            colors.add(ResourceProvider.getInstance().getColor(R.color.adl));
            colors.add(ResourceProvider.getInstance().getColor(R.color.hh));
            colors.add(ResourceProvider.getInstance().getColor(R.color.ie));
            colors.add(ResourceProvider.getInstance().getColor(R.color.adl));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (arcBounds == null) {
            // Wait until layout
            return;
        }
        int count = gifts.size();
        if (count == 0) {
            if (!isInEditMode()) {
                arcPaint.setColor(ResourceProvider.getInstance().getColor(R.color.hm));
            }
            // With no gifts, the wheel is a single full disc in one colour.
            canvas.drawArc(arcBounds, startAngle, 360.0f, true, arcPaint);
            return;
        }

        // Draw segmented wheel
        float currentAngle = startAngle + rotateAngle;
        for (int i = 0; i < count; i++) {
            String colorStr = gifts.get(i).giftExtra;
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, which
            // falls back to the palette colour just as an empty string does.
            try {
                if (!TextUtils.isEmpty(colorStr)) {
                    arcPaint.setColor(Color.parseColor(colorStr));
                } else {
                    arcPaint.setColor(colors.get(i));
                }
            } catch (IllegalArgumentException e) {
                arcPaint.setColor(colors.get(i));
            }
            canvas.drawArc(arcBounds, currentAngle, sweepAngle, true, arcPaint);
            currentAngle += sweepAngle;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure as a square using the spec of the smaller side
        if (MeasureSpec.getSize(widthMeasureSpec) >= MeasureSpec.getSize(heightMeasureSpec)) {
            // Example: a 400 by 300 spec pair measures against the 300 spec in both directions.
            widthMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Bounds are built only once, so later size changes keep the first square; its side is the
        // measured width minus horizontal padding.
        if (arcBounds != null) return;

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = width;
        arcBounds = new RectF(left, top, left + width, top + height);
    }

    public void setData(List<GarriTiaGiftInfo> data) {
        // An empty list is ignored, and the previous gifts stay.
        if (data.size() == 0) {
            return;
        }
        gifts.clear();
        gifts.addAll(data);
        sweepAngle = (gifts.size() == 0) ? 360.0f : 360.0f / gifts.size();
        // The first time only, the start moves back half a slice so slice 0 is centred on -90
        // degrees, the top of the canvas. With 8 gifts, sweepAngle is 45 and startAngle becomes
        // -112.5. After that, startAngle is no longer -90, so later calls skip this.
        if (startAngle == -90 && sweepAngle > 0) {
            startAngle -= sweepAngle / 2;
        }
        postInvalidate();
    }

    public void setRotateAngle(float angle) {
        // Added to startAngle at draw time; postInvalidate lets this be called off the UI thread.
        rotateAngle = angle;
        postInvalidate();
    }
}
