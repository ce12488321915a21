package textutil;

import android.widget.TextView;

/** Sets texts of views from resources. */
public class TextViews {

    public static void setTextRes(int resId, TextView view) {
        if (view != null) {
            view.setText(resId);
        }
    }
}
