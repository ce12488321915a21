/*
 * Touch listener that lets the chat fragment handle touches only once the user's level is set.
 * Otherwise it starts the default login screen with 2 and 5 and reports the touch as not consumed.
 */
package app.live.callback2;

import android.view.MotionEvent;
import android.view.View;

import app.core3.AppManager;
import app.livechat.ChatFragment;
import app.session.UserManager;

import app.login.LoginActivity2;
public class LiveTouchListener implements View.OnTouchListener {
    public final ChatFragment host;

    public LiveTouchListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean levelSet = UserManager.instance.isLevelSet();
        if (levelSet) {
            return this.host.handleTouch(event);
        }

        LoginActivity2.startLoginDefault(AppManager.application, 2, 5);

        return false;
    }
}
