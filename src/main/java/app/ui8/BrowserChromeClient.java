/*
 * Bridges a WebView's page and chrome events to WebViewActivity's UI. It records the URL of each
 * page as loading starts, and posts button visibility changes through MainHandler. Once progress
 * reaches 100 it hides rootGroup. It also swaps the web view and title bar for a fullscreen custom
 * view in landscape, then swaps them back in portrait. onCustomViewShown and onCustomViewHidden
 * share activity.customView and customViewCallback, so a hide only tears down a view that a show
 * installed. URL loads are never overridden, and errors and console messages are ignored.
 */
package app.ui8;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.async.MainHandler;
import app.text.WebEventListener;

public class BrowserChromeClient implements WebEventListener {

    public final WebViewActivity activity;

    public BrowserChromeClient(WebViewActivity paramWebViewActivity) {
        this.activity = paramWebViewActivity;
    }

    // 网页加载开始回调
    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        // The URL is stored at once on the calling thread, while the button reset below is
        // deferred through MainHandler.post2.
        this.activity.pendingData2 = paramString;
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                BrowserChromeClient.this.activity.extraData = null;
                // rightButton is hidden only if it exists and is currently visible. The value 4 is
                // View.INVISIBLE, so it keeps its layout space. A null button is skipped.
                if ((BrowserChromeClient.this.activity.rightButton != null) && (BrowserChromeClient.this.activity.rightButton.getVisibility() == View.VISIBLE)) {
                    BrowserChromeClient.this.activity.rightButton.setVisibility(4);
                }
            }
        });
    }

    @Override
    public boolean shouldOverrideUrl(WebView paramWebView, String paramString) {
        return false;
    }

    @Override
    public void onFullscreenRequested() {
    }

    @Override
    public void onCustomViewShown(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
        // Only one custom view at a time: a second request is refused by telling its own callback
        // it is hidden, and the current view and state stay untouched.
        if (activity.customView != null) {
            paramCustomViewCallback.onCustomViewHidden();
            return;
        }
        // The view and its callback are kept on the activity so onCustomViewHidden can later
        // remove the view and notify the callback.
        activity.customView = paramView;
        activity.webContainer.addView(paramView);
        activity.customViewCallback = paramCustomViewCallback;
        // The web view and title bar are hidden so the custom view fills webContainer, and the
        // screen is forced to landscape.
        activity.webView.setVisibility(View.GONE);
        activity.titleBar.setVisibility(View.GONE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString) {
        if (paramWebView == null) {
            return;
        }
        // The back button is revealed only when there is history and the title bar is not hidden.
        // hideNavButton turns it INVISIBLE instead. Nothing here ever hides it again.
        if ((paramWebView.canGoBack()) && (!activity.hideTitleBar2)) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    if (activity.backButton != null) {
                        activity.backButton.setVisibility(activity.hideNavButton ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Only the exact value 100 hides rootGroup; any lower progress leaves it as it is.
        if (progress == 100) {
            if (activity.rootGroup != null) {
                activity.rootGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCustomViewHidden() {
        // The web view and title bar are made visible before the null check, so they are restored
        // even when no custom view was shown.
        activity.webView.setVisibility(View.VISIBLE);
        activity.titleBar.setVisibility(View.VISIBLE);
        if (activity.customView == null) {
            return;
        }
        activity.customView.setVisibility(View.GONE);
        activity.webContainer.removeView(activity.customView);
        // The callback is notified after the view is removed. customView is then cleared so a
        // later onCustomViewShown is accepted, and orientation is forced to portrait rather than
        // the one held before.
        activity.customViewCallback.onCustomViewHidden();
        activity.customView = null;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean onConsoleMessageReceived(ConsoleMessage paramConsoleMessage) {
        return false;
    }

    @Override
    public void onFinish() {
        // Finishing the activity ends this client's use, since every method works through that
        // activity.
        activity.finish();
    }

    @Override
    public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {

    }

    @Override
    public void onReceivedHttpError(WebView paramWebView, WebResourceRequest paramWebResourceRequest, WebResourceResponse paramWebResourceResponse) {

    }

    @Override
    public void onReceivedRequestError(WebView paramWebView, WebResourceRequest paramWebResourceRequest, WebResourceError paramWebResourceError) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, WebResourceRequest paramWebResourceRequest) {
        return false;
    }

}
