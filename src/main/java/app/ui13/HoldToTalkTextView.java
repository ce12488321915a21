package app.ui13;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hold-to-talk button of the chat panel: a HoldToRecordTextView under the name the panel's
 * layout uses.
 */
public class HoldToTalkTextView extends HoldToRecordTextView {

    public interface RecordGestureCallback extends RecordGestureListener {
    }

    public HoldToTalkTextView(Context context) {
        super(context);
    }

    public HoldToTalkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoldToTalkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
