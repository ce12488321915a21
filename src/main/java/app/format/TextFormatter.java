package app.format;

import android.widget.TextView;

/** Appends a value to a builder and shows the text in a view. */
public class TextFormatter {

    public static void appendAndSet(StringBuilder builder, Object value, TextView view) {
        String text = builder.append(value).toString();
        if (view != null) {
            view.setText(text);
        }
    }
}
