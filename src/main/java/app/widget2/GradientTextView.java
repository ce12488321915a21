/*
 * Draws the text of a TextView with a horizontal linear gradient. The constructor reads two or
 * three colours from styled attributes. Before the normal text drawing runs, onDraw sets a
 * LinearGradient shader on the text paint that spans the measured width.
 */
package app.widget2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.app.live.R;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

/**
 * 是一个支持渐变颜色的TextView
 */

public class GradientTextView extends LMAppCompatTextView{

    /**
     * Width the current shader was built for. The value -1 makes the first onDraw build one,
     * because measured widths are never negative.
     */
    public int lastWidth = -1;
    public int[] colors;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        if(null != array){
            int start = array.getColor(2, 0xFF00D7FE);
            int middle = array.getColor(1, 0xFFFFFFFF);
            int end = array.getColor(0, 0xFFFE00FF);
            // -1 is the int value of 0xFFFFFFFF, which is also the middle default. So an absent
            // middle attribute and an opaque white one both give a two-colour gradient.
            if(-1 == middle){
                colors = new int[]{start, end};
            }else{
                colors = new int[]{start, middle, end};
            }
            array.recycle();
        }
    }

    public void setColors(int start, int middle, int end){
        colors = new int[]{start, middle, end};
        invalidate();
    }
    @Override
    public void onDraw(Canvas canvas) {
        int currWidth = getMeasuredWidth();
        // The shader is rebuilt only when the width changes. With null positions the colours are
        // spread evenly from x=0 to the width, e.g. three colours at 0, width/2 and width.
        if(lastWidth != currWidth){
            lastWidth = currWidth;
            getPaint().setShader(new LinearGradient(0, 0,getMeasuredWidth(), 0, colors, null, Shader.TileMode.REPEAT));
        }
        super.onDraw(canvas);
    }
}
