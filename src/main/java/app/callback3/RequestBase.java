package app.callback3;

import android.os.Handler;
import android.os.Looper;

import com.beldetia.common.http.HttpMsg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * A form POST to the app's server: the given pairs are its parameters, the JSON response is read
 * by the parser, and the result reaches deliver on the main thread, 1 with the parsed value on
 * success, 2 with null when the request or its parsing fails.
 */
public abstract class RequestBase extends HttpMsg {
    public final Function1<? super JSONObject, ?> parser;
    public final Map<String, String> params = new LinkedHashMap<>();

    @SafeVarargs
    public RequestBase(String url, Function1<? super JSONObject, ?> parser, Pair<String, String>... pairs) {
        super(url);
        this.parser = parser;
        this.method = Method.POST;
        this.responseType = ResponseType.TEXT;
        if (pairs != null) {
            for (Pair<String, String> pair : pairs) {
                params.put(pair.getFirst(), pair.getSecond());
            }
        }
        this.callback = new Callback() {
            @Override
            public void onStringResponse(int responseCode, HashMap<String, String> headers, int contentLength, String body, int flag) {
                if (responseCode != 200 || body == null) {
                    post(2, null);
                    return;
                }
                Object parsed;
                try {
                    parsed = RequestBase.this.parser.invoke(new JSONObject(body));
                } catch (Exception e) {
                    e.printStackTrace();
                    post(2, null);
                    return;
                }
                post(1, parsed);
            }

            @Override
            public void onError(Exception e) {
                post(2, null);
            }
        };
    }

    @Override
    public boolean prepare() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        signedParams = builder.toString();
        return true;
    }

    public void post(final int code, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(code, data);
            }
        });
    }

    /** Hands the result to the request's listener. */
    public abstract void deliver(int code, Object data);
}
