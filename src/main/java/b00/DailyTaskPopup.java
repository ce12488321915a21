package b00;

import android.content.Context;

import app.popup5.DropDownPopup;

/** The drop-down tip that tells the state of the day's task under its toolbar item. */
public class DailyTaskPopup extends DropDownPopup {

    public DailyTaskPopup(Context context, String message) {
        super(context);
        textView.setText(message);
    }
}
