package com.beldetia.common.http;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.beldetia.common.apisex.SignatureEntry;

/**
 * One HTTP request of the app: where it goes, what it sends, how its response is read, and the
 * callback that hears its events. HttpManager sends it.
 */
public class HttpMsg {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    public enum ResponseType {
        TEXT, BINARY, STREAM
    }

    /** The events of one request. */
    public interface Listener {
        void beforeConnect();

        void beforeSend();

        void afterConnect();

        void afterSend();

        void beforeReadContent();

        void afterReadContent();

        void onStart();

        void onStringResponse(int responseCode, HashMap<String, String> headers, int contentLength, String body, int flag);

        void onBytesResponse(int responseCode, HashMap<String, String> headers, int contentLength, byte[] data, int flag);

        void onStreamResponse(int responseCode, HashMap<String, String> headers, int contentLength, InputStream input, int flag);

        void onProgress(int progress, int total);

        void onCancel();

        void onFinish();

        void onRetry();

        void onError(Exception e);

        void onSocketTimeOut(Exception e);

        default void onException(Exception e) {
            onError(e);
        }

        default void onFailure(Exception e) {
            onError(e);
        }
    }

    /**
     * A listener whose events all have a body: text responses reach onStringResponse and then
     * onResponse, binary ones onBytesResponse, stream ones onResponse, a cancel reaches
     * onCancelled, and a failed prepare or a timeout reaches onError.
     */
    public abstract static class Callback implements Listener {
        @Override
        public void beforeConnect() {
        }

        @Override
        public void beforeSend() {
        }

        @Override
        public void afterConnect() {
        }

        @Override
        public void afterSend() {
        }

        @Override
        public void beforeReadContent() {
        }

        @Override
        public void afterReadContent() {
        }

        @Override
        public void onStart() {
        }

        public void onTextResponse(int responseCode, HashMap<String, String> headers, int contentLength, String body, int flag) {
            onStringResponse(responseCode, headers, contentLength, body, flag);
        }

        public void onBinaryResponse(int responseCode, HashMap<String, String> headers, int contentLength, byte[] data, int flag) {
            onBytesResponse(responseCode, headers, contentLength, data, flag);
        }

        @Override
        public void onStringResponse(int responseCode, HashMap<String, String> headers, int contentLength, String body, int flag) {
            onResponse(responseCode, headers, contentLength, body, flag);
        }

        @Override
        public void onBytesResponse(int responseCode, HashMap<String, String> headers, int contentLength, byte[] data, int flag) {
        }

        @Override
        public void onStreamResponse(int responseCode, HashMap<String, String> headers, int contentLength, InputStream input, int flag) {
            onResponse(responseCode, headers, contentLength, input, flag);
        }

        public void onResponse(int responseCode, HashMap<String, String> headers, int contentLength, String body, int flag) {
        }

        public void onResponse(int responseCode, HashMap<String, String> headers, int contentLength, InputStream input, int flag) {
        }

        @Override
        public void onProgress(int progress, int total) {
            onProgress();
        }

        public void onProgress() {
        }

        @Override
        public void onCancel() {
            onCancelled();
        }

        public void onCancelled() {
        }

        @Override
        public void onFinish() {
            onComplete();
        }

        public void onComplete() {
        }

        @Override
        public void onRetry() {
        }

        public void onRetry(int retryCount, int maxRetry) {
            onRetry();
        }

        public void onPrepareError(Exception e) {
            onError(e);
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onSocketTimeOut(Exception e) {
            onError(e);
        }

        public void onConnectStart() {
        }

        public void onPrepare() {
        }

        public void onSendStart() {
        }

        public void onSendEnd() {
        }

        public void onSendFinished() {
        }

        public void onRequestEnd() {
        }

        public void onHeadersReceived() {
        }

        public void onBodyStart() {
        }

        public void onBodyEnd() {
        }

        public void onRedirect() {
        }
    }

    /** Hears the HTTP status code of each response. */
    public interface StatusObserver {
        void onResponseCode(int responseCode);
    }

    /** A callback that only handles the events it overrides. */
    public abstract static class Delegate extends Callback {
    }

    public String url;
    public String redirectUrl;
    public Method method = Method.GET;
    public ResponseType responseType = ResponseType.TEXT;
    public Map<String, String> headers = new HashMap<>();
    /** The same map as headers. */
    public Map<String, String> headerMap = headers;
    public String requestUrl;
    public String requestBody;
    public String rawParams;
    public String signedParams;
    public String httpParams;
    public SignatureEntry signParams;
    public String secretKey;
    public String responseKey;
    public int networkType;
    public String serverIp;
    public String hostName;
    public StatusObserver statusObserver;
    public String body;
    public String content;
    public byte[] bytes;
    public boolean useBytes;
    public volatile boolean canceled;
    public volatile boolean cancelled;
    public boolean resent;
    public Object task;
    public int requestId;
    public int id;
    public int priority;
    public int retryCount;
    public int maxRetry;
    /** The tag of the page that sent the request; HttpManager.cancelByTag cancels by it. */
    public String tag;
    /** Hears the request's events; the default callback hands each one on to listener. */
    public Listener listener;
    public Callback callback = new Callback() {
        @Override
        public void beforeSend() {
            if (listener != null) listener.beforeSend();
        }

        @Override
        public void afterConnect() {
            if (listener != null) listener.afterConnect();
        }

        @Override
        public void afterSend() {
            if (listener != null) listener.afterSend();
        }

        @Override
        public void beforeReadContent() {
            if (listener != null) listener.beforeReadContent();
        }

        @Override
        public void onStart() {
            if (listener != null) listener.onStart();
        }

        @Override
        public void onStringResponse(int responseCode, HashMap<String, String> headers, int contentLength, String body, int flag) {
            if (listener != null) listener.onStringResponse(responseCode, headers, contentLength, body, flag);
        }

        @Override
        public void onBytesResponse(int responseCode, HashMap<String, String> headers, int contentLength, byte[] data, int flag) {
            if (listener != null) listener.onBytesResponse(responseCode, headers, contentLength, data, flag);
        }

        @Override
        public void onStreamResponse(int responseCode, HashMap<String, String> headers, int contentLength, InputStream input, int flag) {
            if (listener != null) listener.onStreamResponse(responseCode, headers, contentLength, input, flag);
        }

        @Override
        public void onProgress(int progress, int total) {
            if (listener != null) listener.onProgress(progress, total);
        }

        @Override
        public void onCancel() {
            if (listener != null) listener.onCancel();
        }

        @Override
        public void onFinish() {
            if (listener != null) listener.onFinish();
        }

        @Override
        public void onRetry(int retryCount, int maxRetry) {
            if (listener != null) listener.onRetry();
        }

        @Override
        public void onError(Exception e) {
            if (listener != null) listener.onError(e);
        }

        @Override
        public void onSocketTimeOut(Exception e) {
            if (listener != null) listener.onSocketTimeOut(e);
        }
    };

    public HttpMsg(String url) {
        this.url = url;
    }

    /**
     * The url the request goes to: the one it was made with, or else the one its class builds,
     * whichever of the url methods below it overrides.
     */
    public String getUrl() {
        if (url != null && !url.isEmpty()) {
            return url;
        }
        String[] built = {getPath(), getBaseUrl(), getRequestUrl(), getEndpoint(), getApiUrl(),
                getUrlPath(), buildRequestUrl(), getUserAgent(), getLogTag(), getHost()};
        for (String candidate : built) {
            if (candidate != null && !candidate.isEmpty()) {
                return candidate;
            }
        }
        return url;
    }

    public String getPath() {
        return null;
    }

    public String getBaseUrl() {
        return null;
    }

    public String getRequestUrl() {
        return null;
    }

    public String getEndpoint() {
        return null;
    }

    public String getApiUrl() {
        return null;
    }

    public String getUrlPath() {
        return null;
    }

    public String buildRequestUrl() {
        return null;
    }

    public String getUserAgent() {
        return null;
    }

    public String getLogTag() {
        return null;
    }

    public String getHost() {
        return null;
    }

    public Method getMethod() {
        return method;
    }

    /** The name the logs give this request: its class and url. */
    public String getName() {
        return getClass().getSimpleName() + " " + getUrl();
    }

    /** Builds the request's url, headers and body before it is sent; false stops the send. */
    public boolean prepare() throws Exception {
        return true;
    }

    /** Builds the request's url and body after prepare; false stops the send. */
    public boolean buildRequest() {
        return execute();
    }

    /** Sets the request's url, method and response type where a request builds them itself. */
    public boolean execute() {
        return true;
    }

    /** Called on the worker thread just before the request is built. */
    public void onStart() {
    }

    /** A response body that parsed as a JSON object. */
    public void onJsonResponse(JSONObject response) {
    }

    public void setDelegate(Callback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        setDelegate(callback);
    }

    /** Marks the request cancelled and tells its callback, once. */
    public void notifyCanceled(Exception e) {
        canceled = true;
        cancelled = true;
        Callback cb = callback;
        if (cb != null) {
            cb.onCancel();
        }
    }
}
