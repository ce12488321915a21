package app.session;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** A radio group whose checked changes go to the screen's session callback. */
public class RadioGroupView extends RadioGroup {
    public SessionListener.DbCallback checkedCallback;

    public RadioGroupView(Context context) {
        super(context);
    }

    public RadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(SessionListener.DbCallback callback) {
        this.checkedCallback = callback;
    }
}
