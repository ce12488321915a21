package app.network7;

import android.webkit.WebView;

/**
 * Hands the web views' requests to the interceptor, and keeps the page that each web view last
 * went to, which the interceptor sends as the referrer of that page's requests.
 */
public class WebRequestHandler {

    public final WebRequestInterceptor interceptor;
    private volatile String currentPage;

    WebRequestHandler(WebRequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public static WebRequestHandler getInstance() {
        return WebRequestInterceptor.getInstance().requestHandler;
    }

    public void onPageFinished(WebView view, String url) {
        if (url != null) {
            currentPage = url;
        }
    }

    public String getCurrentPage() {
        return currentPage;
    }
}
