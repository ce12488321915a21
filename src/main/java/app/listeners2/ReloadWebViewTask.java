/*
 * Reloads the web page activity's WebView only when the WebView exists and pendingData starts with
 * ShareConstants.fallbackUrl; pendingData must be non-null.
 */
package app.listeners2;

import app.share4.ShareConstants;
import app.ui8.WebViewActivity;

/**
 * 重新加载自定义页面任务
 */
public class ReloadWebViewTask implements Runnable {

    public final WebViewActivity page;

    public ReloadWebViewTask(WebViewActivity page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.webView != null && page.pendingData2.startsWith(ShareConstants.fallbackUrl)) {
            page.webView.reload();
        }
    }
}
