/*
 * Draws a row of equal circles, one per item, and paints the selected item's circle on top with a
 * second paint. Colors can be overridden from the IndicatorView styled attributes, and sizes start
 * at 3dp. setItemCount drives layout and setPosition drives redraws; the measured size follows
 * count, radius and space.
 */
package app.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.res.ResourceProvider;
import app.widget.TextHelper;

import com.app.live.R;

import java.nio.charset.StandardCharsets;

public class PageIndicatorView extends View {
	public Paint normalPaint;
	public Paint selectedPaint;
	public int normalColor;
	public int selectedColor;
	
	public float radius;
	public float selectedRadius;
	public float space;
	
	public int selectedIndex;
	public int count = 0;
	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		byte[] normalColorBytes = {};
		byte[] normalColorMask = {31, 41};
		for (int i = 0, j = 0; i < 9; i++, j++) {
			if (j >= 2) {
				j = 0;
			}
			normalColorBytes[i] ^= normalColorMask[j];
		}
		normalColor = Color.parseColor(new String(normalColorBytes, StandardCharsets.UTF_8));
		byte[] selectedColorBytes = {};
		byte[] selectedColorMask = {-112, 61};
		for (int i = 0, j = 0; i < 9; i++, j++) {
			if (j >= 2) {
				j = 0;
			}
			selectedColorBytes[i] ^= selectedColorMask[j];
		}
		selectedColor = Color.parseColor(new String(selectedColorBytes, StandardCharsets.UTF_8));
		
		// Attribute index 1 overrides the normal color and index 0 overrides the selected one. A
		// value of 0, which is also the fallback when the attribute is unset, keeps the default.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.IndicatorView);
		int color = ta.getColor(1, 0);
		if(color != 0){
			normalColor = color;
		}
		color = ta.getColor(0, 0);
		if(color != 0){
			selectedColor = color;
		}
		ta.recycle();
		normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectedPaint = TextHelper.applyColor(normalPaint, normalColor);
		selectedPaint.setAntiAlias(true);
		selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectedPaint.setColor(selectedColor);
		// Radius is 3dp converted with the provider's display metrics. The gap and the selected
		// radius start out equal to it.
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, ResourceProvider.getInstance().getDisplayMetrics2());
		selectedRadius = radius;
		space = radius;
		
	}
	/**
	 * Wraps the index into range: count 4 and index 6 select item 2. With count 0 the call is
	 * ignored, which also avoids a division by zero. A negative index stays negative, because
	 * Java's % keeps the sign.
	 */
	public void setPosition(int index){
		if(count > 0){
			selectedIndex  = index % count;
			invalidate();
		}
	}
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
	}
	
	/**
	 * requestLayout is needed because the measured width depends on count.
	 */
	public void setItemCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the size measured from the specs. With radius and space both 3px and 4 items,
		// width is 3 + 9 * 4 = 39 and height is (3 + 3) * 2 = 12.
		int width =  (int)(space + (radius * 2 + space) * count);
		int height = (int)((radius + space) * 2);
		setMeasuredDimension(width, height);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		for(int i=0; i<count; i++){
			canvas.drawCircle(space + radius + i * (radius * 2 + space), 
					space + radius ,
					radius, normalPaint);
		}
		// Drawn after the loop so it covers the normal circle at selectedIndex, whose center x is
		// space + radius + index * (2 * radius + space).
		canvas.drawCircle(space + radius + selectedIndex * (radius * 2 + space), 
				space + radius,
				selectedRadius, selectedPaint);
	}

	/**
	 * Neither setter requests layout or a redraw, so new sizes appear on the next measure and
	 * draw.
	 */
	public void setRadius(int radius) {
		this.selectedRadius = radius;
		this.radius = radius;
	}

	public void setSpace(float space) {
		this.space = space;
	}

}
