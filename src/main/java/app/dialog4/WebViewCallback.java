/*
 * Reacts to WebView events for a PetDialogFragment. Only onPageFinished and onFinish do work: the
 * other callbacks are empty and both URL hooks return false. After a page loads in a fragment that
 * is not cancelable, it makes the dialog and WebView backgrounds transparent and applies the
 * stored level rank. On the first load only, it also schedules the pending runnable. onFinish
 * dismisses the fragment.
 */
package app.dialog4;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.text.WebEventListener;

import com.lorbenix.lmdialogcomponent.WindowHelper;

import pet.widget.PetDialogFragment;

/**
 * WebView 事件回调：页面加载完成后将背景设为透明，首次加载时延迟执行待处理任务；
 * 结束时关闭弹窗，其余回调为空实现。
 */
public class WebViewCallback implements WebEventListener {
    public final PetDialogFragment owner;

    public WebViewCallback(PetDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onFullscreenRequested() {
    }

    @Override
    public void onFinish() {
        this.owner.dismiss();
    }

    @Override
    public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onCustomViewHidden() {
    }

    /**
     * WebView 加载完成回调。
     *
     * @param view WebView 实例
     * @param url  当前页面 URL
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // A cancelable fragment skips everything below, including the first-load step, so
        // firstLoad stays true.
        if (this.owner.cancelable) {
            return;
        }
        // 将窗口背景设为透明
        View dv = ((WindowHelper) this.owner.getWindow2()).getDialogView();
        if (dv != null) {
            // Color 0 is fully transparent, so the content behind can show through.
            dv.setBackgroundColor(0);
        }
        if (this.owner.webView != null) {
            this.owner.webView.setBackgroundColor(0);
        }

        try {
            // Exceptions from applyRank are printed and swallowed, so the first-load step still
            // runs.
            if (this.owner.levelInfo != null) {
                this.owner.applyRank(this.owner.levelInfo.rank);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 仅在首次加载完成时执行
        if (this.owner.firstLoad) {
            // The flag is cleared before the null checks, so later loads never schedule the
            // runnable, even if pendingTarget or pendingInfo was null the first time.
            this.owner.firstLoad = false;
            if (this.owner.pendingTarget != null && this.owner.pendingInfo != null) {
                // The pending runnable runs 800 ms later, and only when both pendingTarget and
                // pendingInfo are set.
                this.owner.handler.postDelayed(this.owner.pendingRunnable, 800L);
            }
        }
    }

    /**
     * 控制台消息，返回 false。
     *
     * @param consoleMessage 控制台消息
     * @return false
     */
    @Override
    public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
        return false;
    }
}
