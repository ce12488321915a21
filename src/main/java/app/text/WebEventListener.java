package app.text;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebEventListener {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onProgressChanged(WebView view, int progress);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response);

    boolean onConsoleMessageReceived(ConsoleMessage consoleMessage);

    boolean shouldOverrideUrl(WebView view, String url);

    boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback);

    void onCustomViewHidden();

    void onFullscreenRequested();

    void onFinish();
}
