/*
 * Touch listener that reports every touch event on its view to the ChatNavigator.
 */
package app.chat.listener;

import android.view.MotionEvent;
import android.view.View;

import app.ui13.ChatNavigator;

public class ChatTouchListener implements View.OnTouchListener {

    public final ChatNavigator activity;

    public ChatTouchListener(ChatNavigator activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.onChatTouched();
        // Returning false leaves the event unconsumed, so the view's own scrolling and click
        // handling still run after the notification.
        return false;
    }
}
