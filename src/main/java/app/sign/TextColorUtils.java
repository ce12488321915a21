package app.sign;

import android.widget.TextView;

import app.res.ResourceProvider;

/** Sets text colours of views from colour resources. */
public class TextColorUtils {

    public static void setColor(int colorRes, TextView view) {
        if (view != null) {
            view.setTextColor(ResourceProvider.getInstance().getColor(colorRes));
        }
    }
}
