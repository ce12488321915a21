/*
 * WebEventListener attached to an UploadCoverDialog. Every callback is a no-op except
 * onPageFinished, which hides the dialog's progress bar once a page has loaded. The boolean hooks
 * all return false, so this listener reports nothing as handled and leaves console messages and
 * URL loading to the caller's default path.
 */
package app.dialog13;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.text.WebEventListener;

import com.beldetia.live.activity.dialog.UploadCoverDialog;

public class WebDialogListener implements WebEventListener {
    public final UploadCoverDialog dialog;

    public WebDialogListener(UploadCoverDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returning false marks the console message as not consumed here.
     */
    @Override
    public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

    }

    @Override
    public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback customViewCallback) {

    }

    @Override
    public void onCustomViewHidden() {

    }

    /**
     * Returns false for every request, so no navigation is intercepted by this listener.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return false;
    }

    /**
     * String-URL variant; it also returns false for every URL.
     */
    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    /**
     * The progress bar may not exist, so it is null-checked. It is hidden with GONE, so it also
     * frees its layout space.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (dialog.progressBar != null) {
            dialog.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFullscreenRequested() {

    }

    @Override
    public void onFinish() {

    }
}
