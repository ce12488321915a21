package app.callback3;

import app.media2.ResultCallback;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/** A RequestBase whose result goes to a ResultCallback; a failure also reaches errorListener. */
public class ParamRequest extends RequestBase {
    public ResultCallback callback;
    public ResultCallback errorListener;

    @SafeVarargs
    public ParamRequest(String url, Function1<? super JSONObject, ?> parser, Pair<String, String>... pairs) {
        super(url, parser, pairs);
    }

    @Override
    public void deliver(int code, Object data) {
        if (code != 1 && errorListener != null) {
            errorListener.onResult(code, data);
        }
        if (callback != null) {
            callback.onResult(code, data);
        }
    }
}
