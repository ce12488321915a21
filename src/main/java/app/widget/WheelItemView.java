package app.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * One text row of a wheel picker; the picker sets its size and colour as it becomes the
 * selected row or leaves it.
 */
public class WheelItemView extends TextView {

    public WheelItemView(Context context) {
        super(context);
        setSingleLine(true);
    }
}
