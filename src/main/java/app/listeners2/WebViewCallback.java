/*
 * WebEventListener for the bottom dialog's web content. Most callbacks are empty, and the two
 * URL-override callbacks and the console callback each return false. Only two callbacks act.
 * onFinish closes the dialog. onPageFinished makes the dialog view and the content view
 * transparent when either transparency flag is set.
 */
package app.listeners2;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.text.WebEventListener;
import app.ui8.BottomDialog;

import com.lorbenix.lmdialogcomponent.WindowHelper;

public class WebViewCallback implements WebEventListener{

    public final BottomDialog owner;

    public WebViewCallback(BottomDialog bottomDialog) {
        this.owner = bottomDialog;
    }

    @Override
    public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public void onCustomViewHidden() {

    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    @Override
    public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
        return false;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override
    public void onFullscreenRequested() {

    }

    @Override
    public void onFinish() {
        // This is the only callback here that closes the dialog.
        owner.closeDialog();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // Either flag is enough, and the backgrounds change only once a page has finished loading.
        if (owner.transparentStyle || owner.transparentMode) {
            //弹窗辅助类
            if (((WindowHelper)owner.getWindowHelper()).getDialogView() != null) {
                if (owner.contentView != null) {
                    //设置为透明背景
                    ((WindowHelper)owner.getWindowHelper()).getDialogView().setBackgroundColor(0);
                    owner.contentView.setBackgroundColor(0);
                }
            }
        }
    }
}
