package format;

import android.widget.TextView;

public class CountTextUtils {

    /** Appends the number to the builder and shows what the builder then holds. */
    public static void appendIntToView(StringBuilder builder, int value, TextView view) {
        view.setText(builder.append(value).toString());
    }
}
