package app.text3;

import android.widget.TextView;

import app.res.ResourceProvider;

/** Sets texts and text colours of views from resources. */
public class TextViewUtils {

    public static void setTextFromId(int resId, TextView view) {
        if (view != null) {
            view.setText(ResourceProvider.getInstance().getString(resId));
        }
    }

    public static void setTextColorRes(int colorRes, TextView view) {
        if (view != null) {
            view.setTextColor(ResourceProvider.getInstance().getColor(colorRes));
        }
    }

    // Shows the builder's text followed by value.
    public static void appendAndSetText(StringBuilder builder, int value, TextView view) {
        String text = builder.append(value).toString();
        if (view != null) {
            view.setText(text);
        }
    }
}
