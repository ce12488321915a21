/*
 * Sets a TextView's text from a string resource id, which is given before the view.
 */
package text;

import android.widget.TextView;

public class CompatTextHelper {

    public static void setTextFromResource(int resId, TextView view) {
        view.setText(resId);
    }
}
