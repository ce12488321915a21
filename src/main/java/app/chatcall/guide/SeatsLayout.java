package app.chatcall.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** A row of seats, gathered to the left, the centre or the right of the row. */
public class SeatsLayout extends LinearLayout {

    public enum SeatsGravity {
        LEFT(Gravity.START),
        CENTER(Gravity.CENTER_HORIZONTAL),
        RIGHT(Gravity.END);

        public final int gravity;

        SeatsGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    public SeatsGravity seatsGravity = SeatsGravity.LEFT;

    public SeatsLayout(Context context) {
        this(context, null);
    }

    public SeatsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSeatsGravity(SeatsGravity gravity) {
        seatsGravity = gravity;
        setGravity(gravity.gravity | Gravity.CENTER_VERTICAL);
    }
}
