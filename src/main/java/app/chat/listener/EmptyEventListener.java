/*
 * A ResultCallback that ignores every result. The ChatMessageHandler passed to the constructor is
 * not stored.
 */
package app.chat.listener;

import app.media2.ResultCallback;
import app.ui13.ChatMessageHandler;

public class EmptyEventListener implements ResultCallback {
    public EmptyEventListener(ChatMessageHandler handler) {
        super();
    }


    @Override
    public void onResult(int RouteStatus, Object data) {

    }
}
