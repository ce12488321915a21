package app.network;

/**
 * The id of the network check list the server last sent; NetworkBanner compares it with the id it
 * stored to tell whether the list changed.
 */
public class Calls {
    public static volatile int callId;

    public static void setCallId(int id) {
        callId = id;
    }

    public static int getCallId() {
        return callId;
    }
}
