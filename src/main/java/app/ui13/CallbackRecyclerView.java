/*
 * Wraps a RecyclerView so a registered callback can react to touches: on each finger-down it
 * releases the controller held by that callback's host, before normal scrolling handling runs.
 */
package app.ui13;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.input2.EmptyActionListener;

public class CallbackRecyclerView extends RecyclerView {
    public CallbackRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public TouchEventCallback listener;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the first event of a gesture acts, and only once a callback is set; the callback
        // must be an EmptyActionListener, since it is cast to that type to reach its host's
        // controller.
        if (e.getAction() == MotionEvent.ACTION_DOWN){
            if (listener != null){
                ((EmptyActionListener) listener).host.controller.release();
            }
        }
        return super.onTouchEvent(e);
    }

    public void setOnTouchEventCallBack(TouchEventCallback listener){
        this.listener = listener;
    }

    public interface TouchEventCallback{
    }
}
