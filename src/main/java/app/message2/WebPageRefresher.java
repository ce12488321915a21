package app.message2;

import android.webkit.WebView;

/**
 * Loads the page a web view shows again, so that it shows what changed on the server.
 */
public enum WebPageRefresher {
    INSTANCE;

    public void refresh(WebView webView) {
        if (webView != null) {
            webView.reload();
        }
    }
}
