/*
 * Web event listener tied to an H5Dialog whose only active behaviour is closing that dialog when
 * the page reports it is finished. Every other callback does nothing, and each boolean hook
 * returns false, so this listener never claims an event for itself.
 */
package app.ui.dialog;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.text.WebEventListener;
import live.widgets.H5Dialog;

public class WebDialogClient implements WebEventListener {

    public final H5Dialog dialog;

    public WebDialogClient(H5Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // This is the only path here that closes the dialog; load errors, HTTP errors and request
        // errors leave it open.
        dialog.dismiss();
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false here and in shouldOverrideUrl means this listener never takes over a URL
        // load.
        return false;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    @Override
    public boolean onConsoleMessageReceived(ConsoleMessage message) {
        // False reports the console message as not consumed by this listener.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {

    }

    @Override
    public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {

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
}
