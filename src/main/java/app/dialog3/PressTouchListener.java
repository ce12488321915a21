/*
 * Handles touches on a GameView's press target. It dims the view while pressed and sends
 * logged-out users to login. When pressing is enabled and unlocked, it starts a press on
 * ACTION_DOWN and ends it on up, cancel or outside.
 */
package app.dialog3;

import android.view.MotionEvent;
import android.view.View;

import app.core3.AppManager;
import app.session.UserManager;

import app.login.LoginActivity2;
public class PressTouchListener implements View.OnTouchListener {
    public final GameView host;

    public PressTouchListener(GameView host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            host.pressView.setAlpha(0.6F);
        } else {
            host.pressView.setAlpha(host.normalAlpha);
        }
        // The login check runs after the alpha change, so a logged-out tap still dims the view.
        // Returning false leaves the event unconsumed.
        if (!UserManager.instance.isLoggedIn()) {
            LoginActivity2.startLoginDefault(AppManager.application, 2, 5);
            return false;
        }
        if (host.pressEnabled && !host.pressLocked) {
            GameView game = host;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    game.pressing = true;
                    game.pressStartTime = System.currentTimeMillis();
                    game.startPress();
                    // Message 7 is sent when a press starts. On release, removeMessages(7) drops
                    // any copy still queued, and pressing is cleared first.
                    game.handler.sendEmptyMessage(7);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    game.pressing = false;
                    game.handler.removeMessages(7);
                    break;
            }
            return true;
        }
        return false;
    }
}
