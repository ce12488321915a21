package app.net7;

import com.beldetia.common.http.HttpMsg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * Holds the HTTP calls in flight with their messages, and the thread that sends queued messages,
 * so that a logout or a closed page can cancel them.
 */
public class RequestRegistry {
    public static final RequestRegistry instance = new RequestRegistry();
    public static volatile MessageSendThread sendThread;

    public final Map<Call, HttpMsg> pendingCalls = new ConcurrentHashMap<>();

    public static RequestRegistry getInstance() {
        return instance;
    }
}
