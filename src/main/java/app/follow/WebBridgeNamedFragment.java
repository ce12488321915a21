/*
 * Fragment that shows url in a created RoundWebView, exposes a WebJsBridge whose events go to a
 * JsEventHandler, and keeps a second runtime-built string in bridgeName. The constructor builds
 * bridgeName; onCreateView inflates the layout once, adds the web view full-size to a container,
 * registers the bridge under its own runtime-built name, loads url if set, and wires error and
 * back-key handling. onDestroy releases the web view and clears the bridge's callback so nothing
 * calls back into the destroyed fragment.
 */
package app.follow;

import app.dialog6.WebJsBridge;
import app.ui4.BackKeyHandler;
import app.ui4.ErrorWebClient;
import app.ui4.JsEventHandler;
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

public class WebBridgeNamedFragment extends BaseFra {

    public View rootView;
    public RoundWebView webView;
    public ProgressBar progressBar;
    public String url;
    public WebJsBridge bridge;
    /**
     * Set once in the constructor and not read anywhere in this class.
     */
    public String bridgeName;

    /**
     * Decodes with the general loop: byte i of nameBytes is XOR-ed with mask[i mod mask.length],
     * here six bytes over a two-byte mask, then read as UTF-8.
     */
    public WebBridgeNamedFragment() {
        byte[] nameBytes = {-7, -99, -19, -102, -29, -102};
        byte[] mask = {-118, -12};
        int length = nameBytes.length;
        int maskLength = mask.length;
        int i = 0;
        int maskIndex = 0;
        while (i < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            nameBytes[i] ^= mask[maskIndex];
            i++;
            maskIndex++;
        }
        bridgeName = new String(nameBytes, StandardCharsets.UTF_8);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.agu, container, false);
            // A null result skips all web setup, leaving only the inflated layout.
            webView = RoundWebView.create(attachedActivity);

            if (webView != null) {
                webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                FrameLayout layout = rootView.findViewById(R.id.mjr);
                layout.addView(webView);

                progressBar = rootView.findViewById(R.id.aok);

                // The callback is set before the interface is exposed, so page calls already have
                // a handler.
                this.bridge = new WebJsBridge(getActivity(), webView);
                bridge.callback = new JsEventHandler(this);
                // js和java交互接口方法
                byte[] nameBytes = {37, -72, 32, -92, 43, -65, 32};
                byte[] mask = {68, -42};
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

                // ErrorWebClient and BackKeyHandler both receive this fragment.
                webView.setListener(new ErrorWebClient(this));
                webView.setOnKeyListener(new BackKeyHandler(this));
            }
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
        // Clearing the callback breaks the link from the bridge back to this fragment through
        // JsEventHandler.
        if (bridge != null) {
            bridge.callback = null;
            bridge = null;
        }
    }
}
