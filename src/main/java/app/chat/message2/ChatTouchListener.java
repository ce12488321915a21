/*
 * While the user drags the chat list, pauses auto-scroll and schedules the controller's
 * pendingTask to run 5 seconds after the last move event.
 */
package app.chat.message2;

import android.view.MotionEvent;
import android.view.View;

import com.galvatix.video.chat.msgcontent.ChatMessageListController;

public class ChatTouchListener implements View.OnTouchListener {
    public final ChatMessageListController controller;

    public ChatTouchListener(ChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Removing the task first makes each move push the delay back rather than queue
            // several runs.
            controller.handler.removeCallbacks(controller.pendingTask);
            controller.handler.postDelayed(controller.pendingTask, 5_000L);
            controller.autoScroll = false;
        }
        // Returning false lets the view handle the event itself, so scrolling still works.
        return false;
    }
}
