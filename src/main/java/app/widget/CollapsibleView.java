package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that folds away: an animator moves currentHeight between none and the full height of
 * its content, and the frame takes that height.
 */
public class CollapsibleView extends FrameLayout {
    /** The height of the content when all of it shows, as of the last measure. */
    public int fullHeight;
    public int currentHeight;
    public boolean expanded;

    public interface Callback {
    }

    public CollapsibleView(Context context) {
        super(context);
    }

    public CollapsibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to folded, with none of the content showing. */
    public void reset() {
        currentHeight = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        fullHeight = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.min(currentHeight, fullHeight));
    }
}
