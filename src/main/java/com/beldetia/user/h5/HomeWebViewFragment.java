/*
 * Shows a home tab whose web page address is first fetched from the server. onCreate reads the
 * request value from the fragment arguments. onViewCreated sends a HomeUrlRequest with it, and the
 * reply is posted to the shared Handler before anything touches views. On success the WebView is
 * created and loaded at once if the tab is visible; otherwise the address waits in pendingUrl
 * until setUserVisibleHint reports that the tab is visible. Failure calls showEmpty, and onDestroy
 * drops any posts that have not run yet.
 */
package com.beldetia.user.h5;

import app.dialog6.WebJsBridge;
import callback.ResultCallback;
import app.codec.CodecHolder;
import app.util.StatsReporter;
import app.crypto.XorCodec;
import app.analytics.Logger2;
import app.panel.PanelActivity;
import app.navigation.SessionManager;
import app.webbridge.HomeWebViewBridge;
import app.text.WebEventListener;
import app.webview.RoundWebView;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.JsInterfaceBase;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class HomeWebViewFragment extends HomeTabChildBaseFragment {

    /**
     * Decoded once in the static initializer and used as the log tag in createWebView.
     */
    public static final String logTag;

    /**
     * Bundle key under which onCreate reads the request value. It is decoded in the static
     * initializer.
     */
    public static final String urlArgumentKey;
    /**
     * Bound to the looper of the thread that constructs the fragment. Network replies are posted
     * here so that they run on that thread.
     */
    public final Handler handler = new Handler();
    public RoundWebView webView;
    public String url;
    public JsInterfaceBase jsInterface;
    public FrameLayout container;
    public View rootView;
    /**
     * Read only when createWebView builds a new view, so changing it later does not reach a
     * WebView that already exists.
     */
    public boolean horizontalScrollEnabled = true;
    /**
     * Address kept while the tab is hidden. setUserVisibleHint uses it only while webView is still
     * null, and it is never cleared here.
     */
    public String pendingUrl;
    /**
     * Passed as the second argument of loadTrackedUrl on every load.
     */
    public boolean reloadOnLoad = true;
    /**
     * Set to true each time onCreateView returns the root view.
     */
    public boolean viewCreated;

    /**
     * When webView is null, builds the view, adds it to container, and wires the JavaScript bridge
     * and event listener. When a view already exists, it resets that view to blank and adds it to
     * container again. container must already be set by onViewCreated.
     */
    @TargetApi(19)
    public void createWebView() {
        if (webView == null) {
            webView = RoundWebView.create(getContext());
            // RoundWebView.create may return null. In that case nothing is set up, and loadUrl
            // later returns early.
            if (webView == null)
                return;
            XorCodec codec = CodecHolder.codec;
            Logger2.logWithReport(logTag, codec.decode(new byte[]{}, new byte[]{}) + webView.hashCode() + codec.decode(new byte[]{}, new byte[]{}) + webView.toString(), false);
            webView.setHandleHorizontalScroll(horizontalScrollEnabled);
            // -1 for both sizes is MATCH_PARENT, so the page fills the container.
            webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            container.addView(webView);
            webView.getExtraParams().extraValue = null;
            // Throws NullPointerException when the session manager has no session, which stops
            // setup after the view has already been added to container.
            Objects.requireNonNull(SessionManager.getInstance().session);
            jsInterface = new WebJsBridge(getActivity(), webView);
            // The bridge gets this fragment, so calls coming from page scripts can reach it.
            jsInterface.callback = new HomeWebViewBridge(this);
            if (!TextUtils.isEmpty(null))
                throw new NullPointerException(PanelActivity.SOURCE_TAG);
            // Exposes jsInterface to page JavaScript under a decoded name.
            webView.addJavascriptInterface(jsInterface, codec.decode(new byte[]{}, new byte[]{}));
            // Every hook of this listener is a no-op, and those that return a boolean return
            // false.
            webView.setListener(new WebEventListener() {

                @Override
                public void onFullscreenRequested() {

                }

                @Override
                public void onCustomViewShown(View customView, WebChromeClient.CustomViewCallback callback) {
                }

                @Override
                public void onCustomViewHidden() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return false;
                }

                @Override
                public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                }

                @Override
                public boolean shouldOverrideUrl(WebView view, String url) {
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                }

                @Override
                public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {

                }
            });
        } else {
            // Clears the old page before the same view is attached again.
            webView.resetToBlank(false);
            container.addView(webView);
        }

    }

    /**
     * Returns without doing anything when no WebView exists, for example when RoundWebView.create
     * gave null.
     */
    public void loadUrl(String url) {
        if (webView == null)
            return;
        webView.loadTrackedUrl(url, reloadOnLoad);
        if (webView != null) {
            byte[] colorBytes = {};
            byte[] colorKey = {-96, 14};
            for (int i = 0, k = 0; i < 9; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                colorBytes[i] ^= colorKey[k];
            }
            // Color.parseColor throws IllegalArgumentException if the decoded text is not a color
            // it recognises.
            webView.setBackgroundColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // getString gives null when the key is absent. url then stays null, and onViewCreated
            // sends no request.
            String address = args.getString(urlArgumentKey);
            this.url = address;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once and the same root view is returned on later calls.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.ac, null);
        }
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so a late reply cannot run
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // jsInterface exists only after createWebView has set up a view. switchFontAndBack(null)
        // runs on each resume.
        if (jsInterface != null) {
            jsInterface.switchFontAndBack(null);
        }
    }

    @Override
    public void onRefresh(StatsReporter reporter) {

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        rootView.findViewById(R.id.jur).setVisibility(View.GONE);
        container = rootView.findViewById(R.id.mjk);
        // With no url argument, no request is made.
        if (!TextUtils.isEmpty(url)) {
            HomeUrlRequest urlRequest = new HomeUrlRequest(url, new ResultCallback() {
                @Override
                public void onResult(int success, final Object tag) {
                    // Apply the result on the main thread
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The fragment may have been detached between sending the request and
                            // getting the reply. In that case the result is dropped.
                            if (!isAdded())
                                return;
                            // 1 and 2 match the values parseStatus returns. Any other value is
                            // ignored.
                            switch (success) {
                                case 1:
                                    // parseStatus sets tag to a UrlHolder whenever it returns 1,
                                    // so this cast matches the object it stored.
                                    String url2 = ((HomeUrlRequest.UrlHolder) tag).url;
                                    // Hidden tabs defer creating the WebView. The address is kept
                                    // until setUserVisibleHint(true) arrives.
                                    if (getUserVisibleHint()) {
                                        createWebView();
                                        loadUrl(url2);
                                    } else {
                                        pendingUrl = url2;
                                    }
                                    break;
                                case 2:
                                    showEmpty();
                                    break;
                            }
                        }
                    });
                }

            });
            HttpManager.getInstance().execute(urlRequest);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both checks are needed: the fragment must be attached, and the inherited created flag
        // must be set, before a view is built.
        if (isAdded() && created) {
            if (isVisibleToUser) {
                // Only the first visible switch after a deferred reply builds the view. Once
                // webView exists, later hints do nothing.
                if (webView == null && !TextUtils.isEmpty(pendingUrl)) {
                    createWebView();
                    loadUrl(pendingUrl);
                }
            }
        }
    }

    /**
     * Receives the failure status (2) from the url request. It has no body, so the tab is left as
     * it is.
     */
    @Override
    public void showEmpty() {
    }

    @Override
    public void setupContent() {

    }

    @Override
    public void showContent(int visibility) {

    }

    static {
        // Both constants are decoded with the same two-byte repeating XOR used elsewhere in this
        // package.
        byte[] tagBytes = {};
        byte[] tagKey = {102, 83};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] argumentBytes = {};
        byte[] argumentKey = {8, 30};
        for (int i = 0, k = 0; i < argumentBytes.length; i++, k++) {
            if (k >= argumentKey.length) {
                k = 0;
            }
            argumentBytes[i] ^= argumentKey[k];
        }
        urlArgumentKey = new String(argumentBytes, StandardCharsets.UTF_8);
    }

}
