/*
 * Fragment that shows url in a RoundWebView with a JavaScript bridge attached. onCreateView
 * inflates the layout once, creates the web view, adds it full-size to a container, registers a
 * WebJsBridge under a name built at runtime, loads url if set, and wires a progress client and a
 * back-key listener. Later calls return the cached root view. onDestroy releases the web view and
 * clears the bridge.
 */
package app.follow;

import app.dialog6.WebJsBridge;
import app.ui4.ProgressWebClient;
import app.ui4.WebBackKeyListener;
import app.webview.RoundWebView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.StandardCharsets;

/**
 * WebView Fragment
 */

public class WebBridgeFragment extends BaseFra {

    public View rootView;
    public RoundWebView webView;
    /**
     * Must be set before the first onCreateView, the only place it is loaded.
     */
    public String url;
    public WebJsBridge bridge;
    /**
     * Returned by isVisibleFlag; nothing in this class sets it, so it stays false unless set from
     * outside.
     */
    public boolean ready;

    @Override
    public boolean isVisibleFlag() {
        return ready;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.agu, container, false);
            // create may return null, and then the layout is shown with no web view, bridge or
            // listeners.
            webView = RoundWebView.create(attachedActivity);

            if (webView != null) {
                webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                FrameLayout layout = rootView.findViewById(R.id.mjr);
                layout.addView(webView);

                ProgressBar bar = rootView.findViewById(R.id.aok);
                bridge = new WebJsBridge(getActivity(), webView);
                // js和java交互接口方法
                byte[] nameBytes = {-64, 114, -59, 110, -50, 117, -59};
                // The interface name is made by XOR-ing byte i of nameBytes with mask[i % 2] and
                // decoding the result as UTF-8.
                byte[] mask = {-95, 28};
                int i = 0;
                int maskIndex = 0;
                while (i < 7) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    nameBytes[i] ^= mask[maskIndex];
                    i++;
                    maskIndex++;
                }
                webView.addJavascriptInterface(bridge, new String(nameBytes, StandardCharsets.UTF_8));
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                    // The same view and url are also passed to the Sensors Analytics hook after
                    // loading.
                    JSHookAop.loadUrl(webView, url);
                }

                // ProgressWebClient gets the fragment and the progress bar found above.
                webView.setListener(new ProgressWebClient(this, bar));
                webView.setOnKeyListener(new WebBackKeyListener(this));
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fields are nulled after release so the fragment no longer holds the destroyed view
        // or bridge.
        if (webView != null) {
            webView.release(false);
            webView = null;
        }
        if (bridge != null) {
            bridge.callback = null;
            bridge = null;
        }
    }
}
