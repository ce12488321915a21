// Small working replacement for the RongCloud IM SDK's client (io.rong.imlib), which no registry serves
// and whose servers can't be had: the client keeps its connection state, and the nested types are the
// error codes and listeners that the app's own IM layer passes around.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private volatile ConnectionStatusListener.ConnectionStatus connectionStatus =
            ConnectionStatusListener.ConnectionStatus.UNCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        RC_MSG_SEND_FAIL(1, "message send failed"),
        RC_MSG_BLOCKED_SENSITIVE_WORD(2, "message blocked for a sensitive word"),
        LM_IN_YOUR_BLACKLISTED(3, "the receiver is in your blacklist"),
        LM_IN_RECEIVER_BLACKLISTED(4, "you are in the receiver's blacklist");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED,
            UNCONNECTED
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
