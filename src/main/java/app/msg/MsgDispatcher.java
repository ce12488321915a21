package app.msg;

import com.im.imlogic.IMMsg;

import upload.HttpUploader;

/**
 * Hands the message layer's reports to the one listener that sends them on: events, network
 * statistics and HTTP calls, each with the configuration they are reported under.
 */
public final class MsgDispatcher {
    public static Listener listener;

    private MsgDispatcher() {
    }

    /** Where and how reports are sent. */
    public static class MsgConfig {
        public String name;
        public boolean debugEnabled;
        public String sender;
        public String extra;
        public String reason;
    }

    public interface Listener {
        void reportEvent(boolean force, MsgConfig cfg, String cert, String spkiUrl, String spkiXA, String[] spkiXB, long nowTs);

        void reportNetworkStats(boolean forceImmediate, MsgConfig cfg, HttpUploader.RequestInfo record);

        void reportCallEvent(boolean urgent, MsgConfig cfg, HttpRequest req);

        void dispatchMessage(IMMsg msg);
    }

    /** Hands a received message of the command kind on to the listener's message listeners. */
    public static void dispatch(IMMsg msg) {
        Listener current = listener;
        if (current != null) {
            current.dispatchMessage(msg);
        }
    }

    public static void dispatchEvent(boolean force, MsgConfig cfg, String cert, String spkiUrl, String spkiXA, String[] spkiXB) {
        Listener current = listener;
        if (current != null) {
            current.reportEvent(force, cfg, cert, spkiUrl, spkiXA, spkiXB, System.currentTimeMillis());
        }
    }

    public static void dispatchNetworkStats(boolean forceImmediate, MsgConfig cfg, HttpUploader.RequestInfo record) {
        Listener current = listener;
        if (current != null) {
            current.reportNetworkStats(forceImmediate, cfg, record);
        }
    }

    public static void dispatchCallEvent(boolean urgent, MsgConfig cfg, HttpRequest req) {
        Listener current = listener;
        if (current != null) {
            current.reportCallEvent(urgent, cfg, req);
        }
    }
}
