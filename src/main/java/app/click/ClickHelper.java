package app.click;

import android.view.View;

public class ClickHelper {

    /** Takes a click so that it goes no further, and does nothing with it. */
    public static final View.OnClickListener NO_OP = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
}
