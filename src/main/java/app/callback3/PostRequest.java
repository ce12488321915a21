package app.callback3;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/** A RequestBase whose result goes to a ProgressListener: 1 with the parsed value, else 2. */
public class PostRequest extends RequestBase {
    public ProgressListener listener;

    @SafeVarargs
    public PostRequest(String url, Function1<? super JSONObject, ?> parser, Pair<String, String>... pairs) {
        super(url, parser, pairs);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void deliver(int code, Object data) {
        if (listener != null) {
            listener.onProgress(code, data);
        }
    }
}
