/*
 * Web event listener that shows a supplied progress bar while a WebBridgeFragment page loads and
 * hides it when the load finishes or the main error callback fires. The first finished load also
 * sets the fragment's ready flag and logs stats event 202001. While that flag remains set, later
 * finished loads only hide the bar. TabClickListener reads the same ready flag to decide whether
 * to log 202001 on a tab switch. All other callbacks do nothing, and the boolean hooks return
 * false.
 */
package app.ui4;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.follow.WebBridgeFragment;

import app.text.WebEventListener;

import app.util.StatsReporter;

public class ProgressWebClient implements WebEventListener {

    public final WebBridgeFragment webFragment;
    /**
     * The bar is passed in by the creator rather than read from the fragment, so this listener
     * drives whichever bar it was given.
     */
    public final ProgressBar progressBar;

    public ProgressWebClient(WebBridgeFragment fragment, ProgressBar progressBar) {
        this.webFragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        this.progressBar.setVisibility(View.GONE);
        // For example, when the first load finishes with ready false, the flag becomes true and
        // the event is logged once; a reload afterwards only hides the bar.
        if (!this.webFragment.ready) {
            this.webFragment.ready = true;
            StatsReporter.logEvent(202001, "");
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        // This error path hides the bar but does not touch ready, so it logs nothing.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedRequestError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
    }

    @Override
    public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String str) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return false;
    }

    @Override
    public void onFullscreenRequested() {
    }

    @Override
    public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback customViewCallback) {
    }

    @Override
    public void onCustomViewHidden() {
    }

    @Override
    public void onFinish() {
    }
}
