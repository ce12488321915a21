/*
 * Observes WebView page and error events, records them on a PageMetrics and in DebugLog, and
 * passes each event on to an optional delegate listener. Navigation callbacks record a timing from
 * the view's original URL to the target and notify the request handler held by the
 * WebRequestInterceptor singleton before the delegate decides whether to override. Error callbacks
 * build a message from the URL, code and description, hand it with the code to
 * logger.onPageFinished, record a timing with the value 5, write it to the traced log, then call
 * the delegate's error method and its onFullscreenRequested. The delegate field starts null and
 * the constructor leaves it so; every forwarding call checks it first.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import app.text.DebugLog;
import app.text.WebEventListener;
import app.util.CryptoTables;
import app.network7.WebRequestInterceptor;
import app.network7.WebRequestHandler;

public class LoggingWebViewClient implements WebEventListener {
    public final PageMetrics logger;
    public final PageEvents.Listener config;

    /**
     * When set, this receives the forwarded events; each method tests it for null, so leaving it
     * unset drops only the forwarding, never the logging or metrics.
     */
    public WebEventListener delegate = null;

    public LoggingWebViewClient(WebEventListener delegate, PageMetrics logger, PageEvents.Listener config) {
        this.logger = logger;
        this.config = config;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key is applied cyclically: with a 2-byte key and 3 data bytes, data bytes 0, 1, 2
        // are XORed with key bytes 0, 1, 0. The input array is overwritten, so each caller passes
        // a fresh array.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // The index wraps before use; an empty key with non-empty data still reads key[0] and
            // throws ArrayIndexOutOfBoundsException.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // Decoding runs only after every byte is XORed, so multi-byte UTF-8 sequences are read
        // whole.
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        DebugLog.logTagged(true,
                xorDecode(new byte[]{},
                        new byte[]{ (byte) 0xc8, (byte) 0xf7 }) + url);
        // Forwarded after logging, so the log entry is written even if the delegate throws.
        if (delegate != null) delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
        if (delegate != null) delegate.onCustomViewShown(view, callback);
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // The current page's original URL is recorded with the value 3 as the source of this
        // navigation to url.
        String original = view.getOriginalUrl();
        logger.recordTiming(original, 3, url);

        // The handler is read from the singleton on every call, so a handler set or cleared later
        // takes effect on the next navigation.
        WebRequestHandler interceptor =
                WebRequestInterceptor.getInstance().requestHandler;
        if (interceptor != null) {
            interceptor.onPageFinished(view, url);
        }

        // Without a delegate the method returns false.
        if (delegate != null) return delegate.shouldOverrideUrl(view, url);
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DebugLog.logTagged(true,
                xorDecode(new byte[]{},
                        new byte[]{ (byte) 0xe0, 0x64 }) + url);

        // The delegate is called before the value 6 timing is recorded with an empty detail
        // string.
        if (delegate != null) delegate.onPageFinished(view, url);

        logger.recordTiming(url, 6, "");
    }

    @Override
    public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
        if (delegate != null) {
            return delegate.onConsoleMessageReceived(consoleMessage);
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        StringBuilder message = new StringBuilder();

        // The message is assembled as decoded text, failing URL, decoded text, error code, decoded
        // text, description, in that order.
        message.append(CryptoTables.decoder.decode(
                new byte[]{},
                new byte[]{})
        );
        message.append(failingUrl);
        message.append(CryptoTables.decoder.decode(
                new byte[]{},
                new byte[]{})
        );
        message.append(errorCode);
        message.append(CryptoTables.decoder.decode(
                new byte[]{},
                new byte[]{})
        );
        message.append(description);

        // The full message and numeric code go to logger.onPageFinished before the value 5 timing
        // is recorded for the same URL.
        logger.onPageFinished(failingUrl, errorCode, message.toString());
        logger.recordTiming(failingUrl, 5, "");

        DebugLog.logTraced(true, CryptoTables.decoder.decode(
                new byte[]{},
                new byte[]{})
                + message);

        if (delegate != null) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
            // After handling the error the delegate also gets onFullscreenRequested; this class's
            // own onFullscreenRequested does nothing.
            delegate.onFullscreenRequested();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Progress of 100 or more re-enables network image loading; lower values leave the setting
        // untouched, and the delegate is informed either way.
        if (progress >= 100) {
            view.getSettings().setBlockNetworkImage(false);
        }

        if (delegate != null) {
            delegate.onProgressChanged(view, progress);
        }
    }

    @Override
    public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
        StringBuilder errorInfo = new StringBuilder();
        // Stays empty when the request or its URL is null, so the logger then receives an empty
        // URL.
        String requestUrl = "";
        Uri url;

        // The assignment inside the condition calls getUrl once and keeps the result for the
        // string conversion.
        if (request != null && (url = request.getUrl()) != null) {
            requestUrl = url.toString();
            errorInfo.append(
                    xorDecode(new byte[]{},
                            new byte[]{ (byte) 0xd3, (byte) 0xbd }))
                    .append(requestUrl);
        }

        // WebResourceError's getErrorCode and getDescription need API 23, so on older devices
        // nothing reaches the logger and only the URL part is logged.
        if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int errorCode = error.getErrorCode();
            CharSequence desc = error.getDescription();
            // A null description becomes an empty string instead of having toString called on it.
            String description = (desc != null) ? desc.toString() : "";
            errorInfo.append(
                    xorDecode(new byte[]{},
                            new byte[]{ (byte) 0x93, 0x0b }))
                    .append(errorCode).
                    append(
                            xorDecode(new byte[]{},
                                    new byte[]{ 0x58, 0x46 }))
                    .append(description);
            logger.onPageFinished(requestUrl, errorCode, errorInfo.toString());
            logger.recordTiming(requestUrl, 5, "");
        }

        // The traced log is written in every case, even when errorInfo is still empty.
        DebugLog.logTraced(true,
                xorDecode(new byte[]{},
                        new byte[]{ 0x78, (byte) 0xfe }) + errorInfo);

        if (delegate != null) {
            // Only the forwarded error call is gated on API 23; onFullscreenRequested reaches the
            // delegate on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                delegate.onReceivedRequestError(view, request, error);
            }
            delegate.onFullscreenRequested();
        }
    }

    @Override
    public void onCustomViewHidden() {
        if (delegate != null) {
            delegate.onCustomViewHidden();
        }
    }

    @Override
    public void onFullscreenRequested() {
    }

    @Override
    public void onFinish() {
        DebugLog.logTagged(true,
                xorDecode(new byte[]{},
                        new byte[]{ 0x5b, 0x4b }));

        if (delegate != null) {
            delegate.onFinish();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        StringBuilder errorInfo = new StringBuilder();
        String requestUrl = "";
        Uri url;

        if (request != null && (url = request.getUrl()) != null) {
            requestUrl = url.toString();
            errorInfo.append(
                    xorDecode(new byte[]{},
                            new byte[]{ 0x66, (byte) 0x9a }))
                    .append(requestUrl);
        }

        // Status code and reason are read only with a non-null response on API 23 or later;
        // otherwise this call gives the logger nothing.
        if (response != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusCode = response.getStatusCode();
            String reason = response.getReasonPhrase();
            errorInfo.append(
                    xorDecode(new byte[]{},
                            new byte[]{ 0x06, 0x58 }))
                    .append(statusCode)
                    .append(
                            xorDecode(new byte[]{},
                                    new byte[]{ 0x4c, (byte) 0xb3 }))
                    .append(reason);
            logger.onPageFinished(requestUrl, statusCode, errorInfo.toString());
            logger.recordTiming(requestUrl, 5, "");
        }

        DebugLog.logTraced(true,
                xorDecode(new byte[]{},
                        new byte[]{ (byte) 0x89, 0x1d }) + errorInfo);

        // Unlike the request error path, both delegate calls here are skipped below API 23.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onReceivedHttpError(view, request, response);
            delegate.onFullscreenRequested();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A null request or URL skips the timing and the handler notification but still reaches
        // the delegate check.
        if (request != null) {
            Uri url = request.getUrl();
            if (url != null) {
                String original = view.getOriginalUrl();
                String target = url.toString();
                logger.recordTiming(original, 3, target);

                WebRequestHandler interceptor =
                        WebRequestInterceptor.getInstance().requestHandler;
                if (interceptor != null) {
                    interceptor.onPageFinished(view, target);
                }
            }
        }

        // The delegate decides only on API 24 or later; below that, or with no delegate, false is
        // returned.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return delegate.shouldOverrideUrlLoading(view, request);
        }

        return false;
    }
}
