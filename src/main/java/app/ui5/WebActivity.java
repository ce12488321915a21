package app.ui5;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import app.chat6.DownloadStartListener;
import app.chat6.WebPageClient;

/**
 * Customer-service web page: a WebView whose page client runs its script once a page has
 * finished and whose downloads are handed to the system to open. The page's address comes in
 * the intent's data.
 */
public class WebActivity extends FragmentActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setDownloadListener(new DownloadStartListener(this));
        if (getIntent() != null && getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
