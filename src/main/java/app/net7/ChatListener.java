package app.net7;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;

/**
 * Runs the messages that MessageSendThread takes off its queue through the app's HTTP layer.
 */
public class ChatListener {
    public static final ChatListener instance = new ChatListener();

    public static ChatListener getInstance() {
        return instance;
    }

    /** Runs msg at once on the calling thread, or hands it to the HTTP workers when async. */
    public void dispatch(HttpMsg msg, boolean async) {
        if (async) {
            HttpManager.getInstance().send(msg);
        } else {
            HttpManager.getInstance().process(msg);
        }
    }
}
