package app.event;

import app.connection.FileLogger;
import app.media2.ResultCallback;

public final class ConversationStore {

    // Records the outcome of reporting a finished push task (index 2) to the server.
    public static final ResultCallback pushListener = new ResultCallback() {
        @Override
        public void onResult(int code, Object data) {
            FileLogger.logEvent("ConversationStore", "push result reported: " + (code == 1 ? "ok" : "failed"));
        }
    };
}
