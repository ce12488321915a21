package main;

import app.live.room.BaseActivity;

/**
 * Screen of a call opened from a call push. While it is shown it holds the call, so the router
 * opens no other page over it.
 */
public class CallScreenActivity extends BaseActivity {

    public boolean isInCall() {
        return !isFinishing() && !isDestroyed();
    }
}
