/*
 * Handles WebView page and chrome events for a WebDialog2, driving its progress bar, its
 * full-screen custom view and its load-error handling. The host's loadOnShow flag splits the
 * behaviour. When it is set, the progress bar appears as pages start, and errors and completion
 * are ignored. When it is clear, errors are logged and passed to WebDialog2.onLoadError, and
 * reaching 100% progress posts a WebStateRunnable. Showing and hiding a custom view work as a pair
 * through the host's customView and customViewCallback fields.
 */
package app.listeners2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.text.WebEventListener;
import app.async.MainHandler;
import app.ui8.WebDialog2;
import app.util.CryptoTables;

public class WebEventAdapter implements WebEventListener {
    public final WebDialog2 host;

    public WebEventAdapter(WebDialog2 dialog) {
        this.host = dialog;
    }

    @Override // app.text.WebEventListener
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override // app.text.WebEventListener
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    @Override // app.text.WebEventListener
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        // XOR-decode the obfuscated strings
        byte[] encryptedTag = {};
        byte[] keyTag = {66, 25};
        int i = 0;
        int j = 0;
        // Each byte is XORed with the two-byte key in rotation; the length check turns an empty
        // array into a no-op.
        if (encryptedTag.length > 0) {
            for (int k = 0; k < encryptedTag.length; k++) {
                if (i >= keyTag.length) {
                    i = 0;
                }
                encryptedTag[k] ^= keyTag[i];
                i++;
            }
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encryptedTag, charset);
        byte[] encryptedMessage = {};
        byte[] keyMessage = {122, -22};
        if (encryptedMessage.length > 0) {
            for (int k = 0; k < encryptedMessage.length; k++) {
                if (j >= keyMessage.length) {
                    j = 0;
                }
                encryptedMessage[k] ^= keyMessage[j];
                j++;
            }
        }
        new String(encryptedMessage, charset);
        ProgressBar progressBar = host.progressBar;
        // The bar appears only in loadOnShow mode, but onPageFinished hides it in either mode.
        if (progressBar != null && this.host.loadOnShow) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onConsoleMessageReceived(ConsoleMessage message) {
        return false;
    }

    @Override
    public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
        WebDialog2 webDialog2 = host;
        // Only one custom view is kept at a time. A second request is refused at once by reporting
        // it hidden through its own callback, and the current view stays.
        if (webDialog2.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        webDialog2.customView = view;
        webDialog2.contentContainer.addView(view);
        // -16777216 is 0xFF000000, opaque black, behind the full-screen view; onCustomViewHidden
        // resets it to 0, transparent.
        host.contentContainer.setBackgroundColor(-16777216);
        WebDialog2 webDialog22 = host;
        // Kept so onCustomViewHidden can tell the page its view was dismissed.
        webDialog22.customViewCallback = callback;
        webDialog22.webView.setVisibility(View.GONE);
    }

    @Override
    public void onFullscreenRequested() {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        byte[] encryptedTag = {};
        byte[] keyTag = {118, -92};
        int i = 0;
        int j = 0;
        if (encryptedTag.length > 0) {
            for (int k = 0; k < encryptedTag.length; k++) {
                if (i >= keyTag.length) {
                    i = 0;
                }
                encryptedTag[k] ^= keyTag[i];
                i++;
            }
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encryptedTag, charset);
        byte[] encryptedMessage = {};
        byte[] keyMessage = {-111, 124};
        if (encryptedMessage.length > 0) {
            for (int k = 0; k < encryptedMessage.length; k++) {
                if (j >= keyMessage.length) {
                    j = 0;
                }
                encryptedMessage[k] ^= keyMessage[j];
                j++;
            }
        }
        new String(encryptedMessage, charset);
        ProgressBar progressBar = host.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(bs, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        WebDialog2 webDialog2 = this.host;
        // Handled only when loadOnShow is clear. The log line is built from the failing URL, the
        // error code and the description, and then onLoadError runs.
        if (!webDialog2.loadOnShow) {
            String tag = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder();
            TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, failingUrl);
            TextBuilder.appendXorInt(codec, new byte[]{}, new byte[]{}, builder, errorCode);
            webDialog2.logMessage(tag, TextBuilder.appendXorCodecAndString(codec, new byte[]{}, new byte[]{}, builder, description));
            WebDialog2.onLoadError(this.host);
        }
    }

    @Override
    @TargetApi(21)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(bs, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        response.toString();
        WebDialog2 webDialog2 = this.host;
        if (!webDialog2.loadOnShow) {
            // When request is null, logging is skipped but onLoadError still runs.
            if (request != null) {
                webDialog2.logMessage(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}) + request.getUrl()
                        + codec.decode(new byte[]{}, new byte[]{}) + response.getStatusCode()
                        + codec.decode(new byte[]{}, new byte[]{}) + response.getReasonPhrase());
            }
            WebDialog2.onLoadError(this.host);
        }
    }

    @Override
    public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    @Override
    public void onCustomViewHidden() {
        // The WebView is made visible before the null check, so a call with no stored custom view
        // still restores it.
        host.webView.setVisibility(View.VISIBLE);
        View view = host.customView;
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
        WebDialog2 webDialog2 = host;
        webDialog2.contentContainer.removeView(webDialog2.customView);
        host.contentContainer.setBackgroundColor(0);
        // The stored callback is notified before customView is cleared. Clearing it lets
        // onCustomViewShown accept the next view.
        host.customViewCallback.onCustomViewHidden();
        host.customView = null;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Only completion matters; intermediate values are ignored. The state check is posted
        // through MainHandler rather than run inline.
        if (progress == 100) {
            WebDialog2 webDialog2 = host;
            byte[] encryptedTag = {};
            byte[] keyTag = {-64, -96};
            int i = 0;
            int j = 0;
            while (i < 10) {
                if (j >= 2) {
                    j = 0;
                }
                encryptedTag[i] ^= keyTag[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encryptedTag, charset);
            if (!webDialog2.loadOnShow) {
                MainHandler.post(new WebStateRunnable(webDialog2));
            }
        }
    }

    @Override
    public void onFinish() {
    }
}
