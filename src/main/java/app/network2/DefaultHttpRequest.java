/*
 * A bodyless HttpRequest: createBody returns null, and buildRequest makes the builder, which
 * already holds the url, tag and headers, a GET and builds it.
 */
package app.network2;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class DefaultHttpRequest extends HttpRequest {

    public DefaultHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
    }

    @Override
    public RequestBody createBody() {
        return null;
    }

    @Override
    public Request buildRequest(RequestBody body) {
        requestBuilder.get();
        return requestBuilder.build();
    }
}
