package app.network7;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.util.HashMap;
import java.util.Map;

import app.webview.PageEvents;
import http.client.DownloadRequest;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the web views' GET requests through the app's HTTP client once start-up has given it a
 * config, and tells the page's listener of each response. Without a config, or for any other
 * request, it answers null and the web view loads the resource itself.
 */
public class WebRequestInterceptor {

    private static final WebRequestInterceptor INSTANCE = new WebRequestInterceptor();

    public volatile WebRequestConfig config;
    public final WebRequestHandler requestHandler;
    private OkHttpClient client;

    private WebRequestInterceptor() {
        this.requestHandler = new WebRequestHandler(this);
    }

    public static WebRequestInterceptor getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request, PageEvents.Listener listener) {
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return load(request.getUrl().toString(), request.getRequestHeaders(), listener);
    }

    public WebResourceResponse interceptUrl(String url, PageEvents.Listener listener) {
        return load(url, null, listener);
    }

    private WebResourceResponse load(String url, Map<String, String> headers, PageEvents.Listener listener) {
        if (config == null || TextUtils.isEmpty(url)) {
            return null;
        }
        String scheme = Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        String page = requestHandler.getCurrentPage();
        if (page != null && (headers == null || !headers.containsKey("Referer"))) {
            builder.header("Referer", page);
        }
        try {
            Response response = client().newCall(builder.build()).execute();
            if (listener != null) {
                listener.onEvent(new DownloadRequest(response));
            }
            if (response.body() == null) {
                response.close();
                return null;
            }
            MediaType type = response.body().contentType();
            String mime = type != null ? type.type() + "/" + type.subtype()
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            String charset = type != null && type.charset() != null ? type.charset().name() : null;
            Map<String, String> responseHeaders = new HashMap<>();
            for (String name : response.headers().names()) {
                responseHeaders.put(name, response.header(name));
            }
            String reason = TextUtils.isEmpty(response.message()) ? "OK" : response.message();
            return new WebResourceResponse(mime, charset, response.code(), reason, responseHeaders,
                    response.body().byteStream());
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
