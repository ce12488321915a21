package app.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params with margins.
 */
public class ViewMarginParams extends ViewGroup.MarginLayoutParams
{
    /**
     * Instantiates new layout params.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ViewMarginParams(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * Instantiates new layout params.
     *
     * @param width  the width
     * @param height the height
     */
    public ViewMarginParams(int width, int height) { super(width, height); }

    /**
     * Instantiates new layout params.
     *
     * @param source the source
     */
    public ViewMarginParams(ViewGroup.MarginLayoutParams source) { super(source); }

    /**
     * Instantiates new layout params.
     *
     * @param source the source
     */
    public ViewMarginParams(ViewGroup.LayoutParams source) { super(source); }
}
