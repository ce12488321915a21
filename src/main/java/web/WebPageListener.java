package web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.game.MatchResultActivity;
import app.text.WebEventListener;

/**
 * The match result page's web events: the page, loaded hidden, shows once it has finished, and a
 * page that asks to close finishes the screen. URL loads are left to the web view.
 */
public class WebPageListener implements WebEventListener {
    public final MatchResultActivity activity;

    public WebPageListener(MatchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.webView != null) {
            activity.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    @Override
    public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override
    public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onCustomViewHidden() {
    }

    @Override
    public void onFullscreenRequested() {
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
