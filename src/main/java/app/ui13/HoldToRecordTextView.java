package app.ui13;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

/**
 * The hold-to-record button of the chat input: it shows as pressed while held, and tells its
 * listener to stop recording when the finger is lifted or the touch is cancelled.
 */
public class HoldToRecordTextView extends LMTextView {

    public interface RecordGestureListener {
        void onRecordStop();
    }

    public RecordGestureListener listener;

    public HoldToRecordTextView(Context context) {
        super(context);
    }

    public HoldToRecordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoldToRecordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAudioViewMoveListener(RecordGestureListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onRecordStop();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
