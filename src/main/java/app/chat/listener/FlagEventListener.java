/*
 * Sets the navigator's chat adapter flagged field to true when a result arrives with code 1. Any
 * other code leaves it as it was, and nothing here clears it.
 */
package app.chat.listener;

import app.media2.ResultCallback;
import app.ui13.ChatNavigator;

public class FlagEventListener implements ResultCallback {
    public final ChatNavigator host;

    public FlagEventListener(ChatNavigator host) {
        this.host = host;
    }

    @Override
    public void onResult(int f, Object clipHis) {
        if (f != 1) {
            return;
        }
        this.host.chatAdapter.flagged = true;
    }
}
