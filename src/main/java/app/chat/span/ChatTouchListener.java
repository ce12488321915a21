/*
 * Stops auto-scrolling while the user drags the chat list and schedules the controller's scroll
 * runnable for five seconds after the last move event.
 */
package app.chat.span;

import android.view.MotionEvent;
import android.view.View;

import com.melvono.controller.EllatiaChatMessageListController;

public class ChatTouchListener implements View.OnTouchListener {

    public final EllatiaChatMessageListController controller;

    public ChatTouchListener(EllatiaChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Removing before reposting restarts the 5000 ms delay on each move, so only one
                // run is ever pending.
                controller.mainHandler.removeCallbacks(controller.scrollRunnable);
                controller.mainHandler.postDelayed(controller.scrollRunnable, 5000);
                controller.autoScroll = false;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still scrolls normally.
        return false;
    }
}
