package message;

/** Requests that answer on their handler with whether they succeeded and what they read. */
public final class RequestHelper {

    private RequestHelper() {
    }

    /** Told on the request's handler: success, and the parsed result (null when there is none). */
    public interface Callback {
        void onResult(boolean success, Object result);
    }
}
