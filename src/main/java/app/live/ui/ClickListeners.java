package app.live.ui;

import android.view.View;

public class ClickListeners {

    /** Takes a click so that it does not fall through to the views below, and does nothing with it. */
    public static final View.OnClickListener CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
}
