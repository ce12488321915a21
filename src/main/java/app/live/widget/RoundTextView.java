/*
 * Text view whose background is a GradientDrawable built from RoundTextView style attributes: a
 * fill color, a corner radius and an optional stroke.
 */
package app.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.app.live.R;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;

public class RoundTextView extends LMAppCompatTextView{

    public RoundTextView(Context context) {
        super(context, null, 0);
        // No AttributeSet is passed, so values can come only from the theme. Where the theme sets
        // none, the defaults give a white fill, square corners and no stroke.
        TypedArray ta = context.getTheme().obtainStyledAttributes(null, R.styleable.RoundTextView, 0, 0);
        if (ta != null) {
            // Styleable indices are read as 0 fill color, 1 stroke color, 2 stroke width and 3
            // corner radius.
            int strokeWidth = ta.getDimensionPixelSize(2, 0);
            int strokeColor = ta.getColor(1, Color.BLACK);
            float bgNormalRadius = ta.getDimension(3, 0);
            int bgNormalColor = ta.getColor(0, Color.WHITE);
            ta.recycle();

            GradientDrawable normalStateDrawable = new GradientDrawable();
            normalStateDrawable.setColor(bgNormalColor);
            normalStateDrawable.setCornerRadius(bgNormalRadius);
            // With a width of 0, setStroke is skipped, so no stroke is drawn whatever the stroke
            // color.
            if (strokeWidth > 0) {
                normalStateDrawable.setStroke(strokeWidth, strokeColor);
            }

            setBackground(normalStateDrawable);
        }
    }
}
