/*
 * Routes a WebView's navigation, page-lifecycle, error and resource-request callbacks to a
 * LoggingWebViewClient, whose logger and config fields are also read here. Both
 * shouldOverrideUrlLoading overloads go through handleUrl. handleUrl may start another app with an
 * Intent, but only after queryIntentActivities finds an activity for it; otherwise it may load a
 * URL in the view or defer to the listener. onPageStarted and onReceivedSslError accept only a
 * RoundWebView and throw RuntimeException for any other view. The SSL path lets a load proceed
 * only when the digest of the failing certificate equals one of certHashes, as parsed by
 * hexToBytes. Resource requests are recorded through the logger and offered first to the
 * WebRequestHandler interceptor.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ClientCertRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.core3.AppManager;
import app.network7.WebRequestHandler;
import app.network7.WebRequestInterceptor;
import app.text.DebugLog;
import app.text.TextBuilder;
import app.util.CryptoTables;

/**
 * WebViewClient that forwards page events to a {@link LoggingWebViewClient}, opens app links
 * and accepts SSL errors only for pinned certificate hashes.
 */
public class AppWebViewClient extends WebViewClient {
    /**
     * Callback target for every override. Its logger and config fields are read directly in the
     * SSL and interception paths, so it must be non-null before the WebView delivers its first
     * event.
     */
    public final LoggingWebViewClient listener;

    /*证书，应用里做了hex 转 byte处理*/
    public static final String[] certHashes = {
            CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}),
            CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}),
            CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}),
            CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}),
    };

    static {
        // Results are discarded.
        CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{});
        CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{});
        CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{});
        CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Stores the listener without a null check, so a null listener fails only when a callback
     * first uses it.
     */
    public AppWebViewClient(LoggingWebViewClient listener) {
        this.listener = listener;
    }

    /**
     * Opens intent and app links in other apps when possible, otherwise lets the listener decide.
     */
    public final boolean handleUrl(WebView view, String url, WebResourceRequest request) {
        // A null or empty URL returns false, so the WebView loads normally and the listener is
        // never consulted.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // First prefix: the whole URL is parsed as an intent URI with Intent.URI_INTENT_SCHEME, so
        // its extras, action and flags come from the URL itself.
        if (url.startsWith(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))) {
            try {
                // 将uri字符串通过Intent提供的parseUri()方法转化成Intent对象
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // 仅允许浏览器可打开的组件，不接受显式组件、selector 及 URI 授权标志
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector makes resolution go through intent filters
                // rather than a class named in the URL.
                intent.setComponent(null);
                intent.setSelector(null);
                // Masks off every URI-grant flag the parsed URI may carry, so starting the
                // activity grants no URI permission from this app.
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                if (!(view.getContext() instanceof Activity)) {
                    // 在非Activity环境使用任务栈，需要FLAG_ACTIVITY_NEW_TASK
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                if (intent != null) {
                    PackageManager packageManager = view.getContext().getPackageManager();
                    // 为防止无法打开应用导致崩溃，检查是否存在接收此intent的activity
                    List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    // An empty query result means nothing can handle the intent. If there is also
                    // no extra URL, control falls through to the generic handling after both
                    // branches.
                    boolean appInstalled = list.size() > 0;
                    // intent 中带有的 url 优先在当前 WebView 中加载
                    String extraUrl = intent.getStringExtra(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(extraUrl)) {
                        view.loadUrl(extraUrl);
                        JSHookAop.loadUrl(view, extraUrl);
                        return true;
                    } else if (appInstalled) {
                        // After handing off to the other app, the listener is notified through
                        // onFinish. The second branch below does not make this call.
                        view.getContext().startActivity(intent);
                        listener.onFinish();
                        return true;
                    }
                }
            } catch (Exception e) {
                // A URISyntaxException from parseUri or any failure while starting is only logged.
                // Control then continues to the generic path below instead of returning.
                DebugLog.logTraced(true, TextBuilder.printAndNewBuilder(e)
                        .append(xorDecode(new byte[]{}, new byte[]{-109, 94}))
                        .append(e.getMessage()).toString());
            }
        } else if (url.startsWith(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))
                || url.startsWith(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))) {
            try {
                Intent in;
                in = new Intent();
                if (!(view.getContext() instanceof Activity)) {
                    // 在非Activity环境使用任务栈，需要FLAG_ACTIVITY_NEW_TASK
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                in.setAction(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}));
                Uri u = Uri.parse(url);
                in.setData(u);
                PackageManager packageManager = view.getContext().getPackageManager();
                // 为防止无法打开应用导致崩溃，检查是否存在接收此intent的activity
                List<ResolveInfo> list = packageManager.queryIntentActivities(in,
                        PackageManager.MATCH_DEFAULT_ONLY);
                boolean appInstalled = list.size() > 0;
                // When no activity resolves, the URL falls through to the generic handling rather
                // than being reported as handled.
                if (appInstalled) {
                    view.getContext().startActivity(in);
                    return true;
                }
            } catch (Exception e) {
                DebugLog.logTraced(true, TextBuilder.printAndNewBuilder(e)
                        .append(xorDecode(new byte[]{}, new byte[]{-119, 46}))
                        .append(e.getMessage()).toString());
            }
        }

        // With no hit-test result, the URL is loaded directly and reported as handled, and the
        // listener is skipped.
        if (view.getHitTestResult() == null) {
            DebugLog.logTraced(true, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-69, 38})).append(url).toString());
            view.loadUrl(url);
            JSHookAop.loadUrl(view, url);
            return true;
        }
        // Picks the listener overload by API level. From N on, the listener receives the request,
        // which is null when handleUrl was entered through the String overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (listener.shouldOverrideUrlLoading(view, request)) {
                return true;
            }
        } else {
            if (listener.shouldOverrideUrl(view, url)) {
                return true;
            }
        }

        // Falls back to the base class result, which is false, so the WebView loads the URL
        // itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /*
     * Notify the host application that a page has finished loading.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // For this one URL the history is cleared, and neither the listener nor super hears that
        // the page finished.
        if (xorDecode(new byte[]{}, new byte[]{45, 84}).contentEquals(url)) {
            view.clearHistory();
        } else {
            listener.onPageFinished(view, url);
            super.onPageFinished(view, url);
        }
    }

    /*
     * Notify the host application that a page has started loading.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Settings for the URL are applied before the listener sees the start, so listener code
        // runs with them already in place.
        if (view instanceof RoundWebView) {
            RoundWebView roundWebView = (RoundWebView) view;
            // A RoundWebView without a web config makes page start fail with NullPointerException.
            Objects.requireNonNull(roundWebView.getWebConfig());
            // isEmpty(null) is always true, so this branch never runs
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(null) && !TextUtils.isEmpty(SettingsHolder.matchKey(url))) {
                throw null;
            }
            roundWebView.applySettings(url);
        } else {
            throw new RuntimeException(xorDecode(new byte[]{}, new byte[]{71, 108}));
        }
        listener.onPageStarted(view, url, favicon);
        super.onPageStarted(view, url, favicon);

    }

    /*
     * Notify the host application that a request for a TLS client certificate is coming.
     */
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // Pure pass-through. The base WebViewClient cancels the request, so no client certificate
        // is sent.
        super.onReceivedClientCertRequest(view, request);
    }

    /*
     * Report an error to the host application.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Legacy error callback: the listener is notified first, then super.
        listener.onReceivedError(view, errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // HTTP error responses (status 400 and up) go to the listener before super.
        listener.onReceivedHttpError(view, request, errorResponse);
        super.onReceivedHttpError(view, request, errorResponse);
    }

    /*
     * Notify the host application that an SSL error occurred while loading a resource. The load proceeds only
     * when the certificate's hash matches one of the pinned hashes.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // For a RoundWebView, the handler always gets exactly one of proceed or cancel. Any other
        // view type throws instead.
        if (view instanceof RoundWebView) {
            String fallback = "";
            if (error != null) {
                // 加入error 打点
                String url = error.getUrl();
                // The error is reported to the logger twice: once with its primary error code and
                // text, and once through recordTiming with code 5. shouldInterceptRequest uses the
                // same recorder with 4.
                listener.logger.onPageFinished(url, error.getPrimaryError(), error.toString());
                listener.logger.recordTiming(url, 5, "");
                DebugLog.logTraced(true, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{32, -50})).append(error.toString()).toString());
            }
            // 获取智能配置
            SettingsHolder.Options config = ((RoundWebView) view).getWebConfig();
            // Without a config, the load is cancelled without the pass or fail log lines. With a
            // config, it is cancelled unless a pinned hash matches.
            if (null != config) {
                // SslCertificate.saveState turns the certificate into a Bundle, and matchByHash
                // reads the encoded bytes back out of it. A null error skips every hash.
                for (int i = 0; i < certHashes.length; i++) {
                    // 校验通过则不拦截
                    if (error != null && matchByHash(SslCertificate.saveState(error.getCertificate()), certHashes[i])) {
                        // cert pass
                        DebugLog.logTraced(true, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-23, -88})).append(error.toString()).toString());
                        // Returning right after proceed keeps execution from also reaching the
                        // cancel call on the same handler.
                        handler.proceed();
                        return;
                    }
                }

                // cert fail
                DebugLog.logTraced(true, new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{13, 110})).append(null != error ? error.toString() : fallback).toString());
                // Reached when no hash matches. The fail log falls back to an empty text when
                // error is null.
                handler.cancel();
                return;
            }
            handler.cancel();
        } else {
            throw new RuntimeException(xorDecode(new byte[]{}, new byte[]{-112, -20}));
        }
    }

    /**
     * Compares the digest of the certificate stored in the bundle with the given hex hash.
     */
    private static boolean matchByHash(Bundle bundle, String certHash) {
        // The expected bytes are parsed before the bundle check. A hash that hexToBytes rejects
        // yields null, and Arrays.equals against the non-null digest is then false, so it never
        // matches.
        byte[] expected = hexToBytes(certHash);
        if (bundle == null) {
            return false;
        }
        // The certificate bytes are read under a key from stringCodec. If they are missing, the
        // certificate is treated as not matching.
        byte[] certBytes = bundle.getByteArray(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}));
        if (certBytes == null) {
            return false;
        }
        try {
            // Rebuilds the certificate from its stored bytes and digests its DER encoding,
            // getEncoded, with the algorithm named by stringCodec. The digest is compared byte for
            // byte with the expected value.
            Certificate certificate = CertificateFactory.getInstance(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))
                    .generateCertificate(new ByteArrayInputStream(certBytes));
            return Arrays.equals(MessageDigest.getInstance(CryptoTables.stringCodec.decode(
                            new byte[]{-85, -59, -71, -96, -54, -72, -50}, new byte[]{-8, -115}))
                    .digest(((X509Certificate) certificate).getEncoded()), expected);
        } catch (Exception e) {
            // Any parse, cast or digest failure, including an Error caught by the Throwable
            // clause, counts as no match. onReceivedSslError then cancels the load.
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parses a hex string; returns null when it is blank or holds a non-hex character.
     */
    private static byte[] hexToBytes(String hex) {
        // Blank strings, including those made only of whitespace, give null, which matchByHash
        // treats as no match.
        if (TextUtils.isEmpty(hex) || hex.trim().length() <= 0) {
            return null;
        }
        // Two characters make one byte, so "a1ff" gives a length of 2.
        int length = hex.length() / 2;
        char[] chars = hex.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = hexDigit(chars[i * 2]);
            if (high < 0) {
                return null;
            }
            int low = hexDigit(chars[i * 2 + 1]);
            if (low < 0) {
                return null;
            }
            // Shift binds tighter than OR, so "a1" gives high 10 and low 1, and (10 << 4) | 1 =
            // 0xA1, which is -95 as a signed byte.
            bytes[i] = (byte) (low | high << 4);
        }
        return bytes;
    }

    /**
     * Maps one hex character to 0..15 in either case, or returns -1 so hexToBytes can reject the
     * whole string.
     */
    private static int hexDigit(char c) {
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        return -1;
    }

    // Repeating-key XOR over the data in place, read as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps, so a 2-byte key over 3 data bytes uses indices 0, 1, 0. The
        // caller's array is overwritten, and every caller here passes a fresh literal.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The String overload has no request object, so handleUrl receives null for it.
        return handleUrl(view, url, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Uses the request's URL as the string that handleUrl matches against its prefixes.
        return handleUrl(view, request.getUrl().toString(), request);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Request-level errors, which can come from subresources as well as the main page, go to a
        // listener method of their own, not the legacy onReceivedError.
        listener.onReceivedRequestError(view, request, error);
        super.onReceivedError(view, request, error);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Builds a log line from the original and current URL. Returning true tells the framework
        // the loss was handled, so the app process is not killed along with the renderer.
        String originUrl = view.getOriginalUrl();
        String currentUrl = view.getUrl();
        final StringBuilder logBuilder = new StringBuilder()
                .append(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))
                .append(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))
                .append(originUrl)
                .append(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))
                .append(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))
                .append(currentUrl)
                .append(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}));
        // didCrash and rendererPriorityAtExit are only available from API 26, so older devices log
        // just the URLs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            logBuilder
                    .append(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))
                    .append(detail.didCrash())
                    .append(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))
                    .append(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}))
                    .append(detail.rendererPriorityAtExit())
                    .append(CryptoTables.stringCodec.decode(new byte[]{}, new byte[]{}));
        }
        String errorLog = logBuilder.toString();
        DebugLog.logTraced(true, errorLog);
        return true;
    }

    /**
     * Lets the registered interceptor supply the response. If null, the WebView loads the resource as usual.
     */
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A null request returns null without being recorded, and the WebView then loads the
        // resource itself.
        WebResourceResponse interceptRequest = null;
        if (request != null) {
            Uri uri = request.getUrl();
            if (uri != null) {
                // Every requested URL is recorded with code 4 before interception is tried.
                listener.logger.recordTiming(uri.toString(), 4, "");
            }
            // Throws NullPointerException if AppManager.requestProvider is unset, before the
            // interceptor is looked up.
            Objects.requireNonNull(AppManager.requestProvider);
            WebRequestInterceptor interceptor = WebRequestHandler.getInstance().interceptor;
            if (interceptor != null) {
                // The interceptor gets the listener's config along with the request. A null result
                // means the network load goes ahead.
                interceptRequest = interceptor.interceptRequest(request, listener.config);
            }
        }
        return interceptRequest;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Legacy overload: the URL goes to the logger unchecked and to interceptUrl instead of
        // interceptRequest. A missing interceptor gives null.
        listener.logger.recordTiming(url, 4, "");
        Objects.requireNonNull(AppManager.requestProvider);
        WebRequestInterceptor interceptor = WebRequestHandler.getInstance().interceptor;
        WebResourceResponse interceptRequest = interceptor == null ? null : interceptor.interceptUrl(url, listener.config);
        return interceptRequest;
    }

}
