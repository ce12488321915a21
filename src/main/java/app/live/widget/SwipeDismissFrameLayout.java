package app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.beldetia.user.dialog.WhoLookMeDialog.LookMeDialogListener;

/**
 * Layout that can be dragged upwards and dismisses its dialog once dragged past a threshold.
 */
public class SwipeDismissFrameLayout extends FrameLayout {

    /**
     * Listener of the swipe dismiss; expected to be the hosting dialog's listener.
     */
    public interface SwipeDismissListener {
    }

    public float downY;
    public float dismissThreshold = 200;
    public SwipeDismissListener swipeListener = null;

    public SwipeDismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - downY;
                if (deltaY < 0) {
                    setTranslationY(deltaY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(getTranslationY()) > dismissThreshold) {
                    SwipeDismissListener listener = swipeListener;
                    if(null != listener){
                        LookMeDialogListener lookMeDialogListener = (LookMeDialogListener)listener;
                        lookMeDialogListener.dialog.dismiss();
                    }
                } else {
                    // 回到原始位置
                    setTranslationY(0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Set the listener for swipe dismiss events.
     *
     * @param listener The listener.
     */
    public void setiSwipeListener(SwipeDismissListener listener) {
        this.swipeListener = listener;
    }

}
