/*
 * Keeps links inside the host activity's web view and runs a script in that view after each page
 * load. shouldOverrideUrlLoading returns false, so the WebView loads every URL itself.
 */
package app.chat6;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.ui5.WebActivity;

import java.nio.charset.StandardCharsets;

public class WebPageClient extends WebViewClient {
    public final WebActivity host;

    public WebPageClient(WebActivity webActivity) {
        this.host = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script runs in the host's web view field, not in the view argument, so it targets
        // the activity's view even if this client is attached elsewhere.
        WebView hostView = this.host.webView;
        byte[] scriptBytes = {};
        byte[] key = {111, 51};
        // XOR-decode the script with a repeating key
        for (int index = 0, keyIndex = 0; index < 192; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            scriptBytes[index] ^= key[keyIndex];
        }
        String script = new String(scriptBytes, StandardCharsets.UTF_8);
        hostView.loadUrl(script);
        JSHookAop.loadUrl(hostView, script);
    }
}
