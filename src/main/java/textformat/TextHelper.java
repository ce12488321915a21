package textformat;

import android.widget.TextView;

public class TextHelper {

    /** Appends text to the builder and shows the whole of it in the view. */
    public static void appendAndSetText(StringBuilder builder, String text, TextView view) {
        if (text != null) {
            builder.append(text);
        }
        if (view != null) {
            view.setText(builder.toString());
        }
    }
}
