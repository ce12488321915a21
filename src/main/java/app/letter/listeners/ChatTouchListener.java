/*
 * Decides what a touch on the chat input does: a press by a valid session user opens the settings
 * screen through the app service and consumes the event, while any other touch brings up the
 * keyboard and lets the view handle the event normally.
 */
package app.letter.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.letter.note.ChatInputBar;
import app.session.UserManager;

public class ChatTouchListener implements View.OnTouchListener {

    public final ChatInputBar owner;

    public ChatTouchListener(ChatInputBar chatInputBar) {
        this.owner = chatInputBar;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ChatInputBar chatInputBar = this.owner;
        // Action 0 is MotionEvent.ACTION_DOWN, so only the first contact of a gesture can divert
        // to settings; later events of the gesture reach the keyboard branch.
        if (motionEvent.getAction() == 0 && UserManager.instance.isValid()) {
            Context context = chatInputBar.context;
            if (context instanceof Activity) {
                // The registered service must be an AppServiceImpl, or the cast below fails.
                AppManager.AppService appService = AppManager.service;
                ((AppServiceImpl) appService).openSettings((Activity) context, false);
            }
            // The event is consumed even when the context is not an Activity and nothing opens.
            return true;
        }
        chatInputBar.showKeyboard();
        return false;
    }
}
