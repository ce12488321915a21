/*
 * Holds the inputs of one HTTP request and a Request.Builder that the constructor preloads with
 * the url (through k), the tag and the headers. CallExecutor drives subclasses in a fixed order:
 * createBody, then wrapBody, then buildRequest, which must finish the shared builder.
 */
package app.network2;

import java.util.Map;

import app.task2.BackgroundTask;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class HttpRequest {

    public Request.Builder requestBuilder = new Request.Builder();
    public String url;
    public Object tag;
    public Map<String, String> params;
    public Map<String, String> headers;
    public Object extra;

    public transient ProgressRequestBody.ProgressListener progressListener;

    public HttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;

        // The fields are already assigned when this throws, but the builder is never touched with
        // a null url.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        requestBuilder.url(url);
        requestBuilder.tag(tag);

        applyHeaders();
    }

    public void applyHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        // Headers are replaced only when the map is non-empty; a null or empty map leaves the
        // builder's headers as they were.
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                headerBuilder.add(key, headers.get(key));
            }
            requestBuilder.headers(headerBuilder.build());
        }
    }

    public abstract RequestBody createBody();

    /**
     * By default the body passes through unchanged and the callback is ignored; subclasses may
     * wrap it, for example in ProgressRequestBody.
     */
    public RequestBody wrapBody(RequestBody body, BackgroundTask callback) {
        return body;
    }

    public abstract Request buildRequest(RequestBody body);
}
