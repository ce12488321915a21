package app.chat.input2;

import app.ads.query.ApplyAdapter;
import app.camera2.DispatchTask2;
import chat.input.WhisperChatFragment;
import ui.DispatchRunnable;

/**
 * Hears the response to a rejected send in a whisper chat: a 288 shows the paid-message toast, and
 * every response makes the fragment update its paid state, both on the main thread.
 */
public class ChatResponseHandler implements ApplyAdapter {
    public final WhisperChatFragment host;

    public ChatResponseHandler(WhisperChatFragment host) {
        this.host = host;
    }

    public void onResponse(int code, String message) {
        if (code == 288) {
            host.mainHandler.post(new DispatchRunnable(this, 4));
        }
        host.mainHandler.post(new DispatchTask2(this, 21));
    }
}
