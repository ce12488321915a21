package app.callback3;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/** Posts form parameters to the server; the parsed result reaches the listener. */
public final class NetworkRequest {
    private NetworkRequest() {
    }

    @SafeVarargs
    public static <T> PostRequest post(String url, Function1<? super JSONObject, ? extends T> parser,
                                          ProgressListener<? super T> listener, Pair<String, String>... pairs) {
        return RequestSender.send(url, parser, listener, pairs);
    }
}
