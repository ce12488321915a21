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
                controller.handler.removeCallbacks(controller.autoScrollRunnable);
                controller.handler.postDelayed(controller.autoScrollRunnable, 5000);
                controller.autoScrollEnabled = false;
                break;
            default:
                break;
        }
        return false;
    }
}
