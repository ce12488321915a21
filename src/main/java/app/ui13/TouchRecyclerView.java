/*
 * A RecyclerView that reacts to each ACTION_DOWN before normal scrolling. It tells the registered
 * callback's room that the chat was touched, then hides the keyboard through the room's tip
 * window.
 */
package app.ui13;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TouchRecyclerView extends RecyclerView {

    public TouchCallback touchCallback;

    public TouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                TouchCallback callback = touchCallback;
                if(callback != null) {
                    // The registered callback must be a RoomHolder, because the cast runs on every
                    // press while one is set.
                    RoomHolder touchHandler = (RoomHolder) callback;
                    touchHandler.room.onChatTouched();
                    touchHandler.room.tipWindow.hideKeyboard();
                }
                break;
        }
        // super is always called, so the RecyclerView still handles scrolling after the callback
        // runs.
        return super.onTouchEvent(event);
    }

    public void setOnTouchEventCallBack(TouchCallback callback) {
        touchCallback = callback;
    }

    //接口回调
    public interface TouchCallback {
    }
}
