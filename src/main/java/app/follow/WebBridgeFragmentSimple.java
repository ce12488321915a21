/*
 * Fragment that shows url in a web view taken from its layout and exposes a WebJsBridge to page
 * scripts. onCreateView runs once per fragment while rootView is null: it finds the view and
 * progress bar, attaches the bridge with a JsBridgeJsonHandler callback under a name built at
 * runtime, loads url if set, and sets an error-view client and a back-key handler. onDestroy
 * releases the web view and drops the bridge and its callback.
 */
package app.follow;

import app.dialog6.WebJsBridge;
import app.ui4.JsBridgeJsonHandler;
import app.ui4.WebBackKeyHandler;
import app.ui4.WebErrorViewClient;
import app.webview.RoundWebView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.beldetia.livesdk.JsInterfaceBase;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.StandardCharsets;

/**
 * WebView Fragment
 */

public class WebBridgeFragmentSimple extends BaseFra {

    public View rootView;
    public RoundWebView webView;
    public ProgressBar progressBar;
    public String url;
    public JsInterfaceBase bridge;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.agy, container, false);
            // The web view comes from the layout, so, unlike create, no null check is made here.
            webView = rootView.findViewById(R.id.bei);
            progressBar = rootView.findViewById(R.id.bdz);

            // Stored through the JsInterfaceBase type, which carries the callback field cleared in
            // onDestroy.
            this.bridge = new WebJsBridge(getActivity(), webView);
            bridge.callback = new JsBridgeJsonHandler(this);
            // js和java交互接口方法
            byte[] nameBytes = {-4, -121, -7, -101, -14, -128, -7};
            // Same scheme as elsewhere: byte i is XOR-ed with mask[i % 2], then decoded as UTF-8
            // to name the interface.
            byte[] mask = {-99, -23};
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
                JSHookAop.loadUrl(webView, url);
            }

            // The listener receives only the fragment; progressBar is looked up but not passed
            // here.
            webView.setListener(new WebErrorViewClient(this));
            webView.setOnKeyListener(new WebBackKeyHandler(this));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.release(false);
            webView = null;
        }
        // Clearing the callback first stops the bridge from reaching this fragment through
        // JsBridgeJsonHandler after destruction.
        if (bridge != null) {
            bridge.callback = null;
            bridge = null;
        }
    }

    public static final int DEFAULT_VALUE = 0;
}
