/*
 * Shows a full-screen dialog whose web view loads a given URL and watches navigation for a
 * redirect that carries a token. onCreate builds a progress dialog, inflates the layout, wires a
 * close button and creates the web view with a WebDialogListener. It then loads the URL and clears
 * all cookies. A token, a load error, the close button and the back key each reach the
 * ResultListener through UpdateChecker.TokenCallback, and the dialog then dismisses. The progress
 * dialog is shown when a page starts and hidden when it finishes, but only while the context is an
 * Activity that is not finishing.
 */
package app.login4;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.share3.ParsedUrl;
import app.text.WebEventListener;
import app.ui7.SafeDialog;
import app.util4.BitFormatter;
import app.webview.RoundWebView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.StandardCharsets;

/**
 * 网页登录弹框，通过传递url来弹出回调式登录dialog
 */
public class WebLoginDialog extends SafeDialog{


    public static final String TAG = WebLoginDialog.class.getCanonicalName();

    public String url = null;
    public Context context = null;

    /**
     * Declared as the empty ResultListener, but every use casts it to UpdateChecker.TokenCallback,
     * so the object passed in must implement that interface too.
     */
    public ResultListener listener = null;

    static {
        new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * Created in onCreate, and the page callbacks show and hide it, so they rely on onCreate
     * having run first.
     */
    public ProgressDialog progressDialog = null;
    public RoundWebView webView = null;
    public LinearLayout container = null;

    /**
     * Only stores the arguments; all views are built in onCreate.
     */
    public WebLoginDialog(Context context, String url, ResultListener listener) {
        super(context, R.style.akc);
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BitFormatter formatter = XorCodec.formatter;
        progressDialog.setMessage(formatter.toMask(new byte[]{}, new byte[]{}));

        getWindow().setGravity(Gravity.FILL);

        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.bjf,
                        null);

        // The close button reports a failure with a decoded message, posts an event, then
        // dismisses the dialog.
        container.findViewById(R.id.drj).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ResultListener resultListener = listener;
                byte[] cancelData = {};
                byte[] cancelKey = {-17, 67};
                for (int pos = 0, keyPos = 0; pos < cancelData.length; pos++, keyPos++) {
                    if (keyPos >= cancelKey.length) {
                        keyPos = 0;
                    }
                    cancelData[pos] ^= cancelKey[keyPos];
                }
                String cancelMessage = new String(cancelData, StandardCharsets.UTF_8);
                ((UpdateChecker.TokenCallback) resultListener).onFailure(cancelMessage);
                byte[] eventData = {};
                byte[] eventKey = {-97, 47};
                for (int pos = 0, keyPos = 0; pos < eventData.length; pos++, keyPos++) {
                    if (keyPos >= eventKey.length) {
                        keyPos = 0;
                    }
                    eventData[pos] ^= eventKey[keyPos];
                }
                AppManager.postEvent(500, 5, new String(eventData, StandardCharsets.UTF_8));
                dismiss();
                // The click is passed to the analytics tracker after the dialog is dismissed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        FrameLayout webParent = (FrameLayout) container.findViewById(R.id.mjn);

        webView = RoundWebView.create(context);
        // If no web view can be made, the dialog dismisses before any content is added or cookies
        // are touched. The listener is then never called.
        if (webView == null) {
            // 不能创建WebView
            dismiss();
            return;
        }

        webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The listener reads the outer listener, context and progressDialog fields.
        webView.setListener(new WebDialogListener());
        app.webview.RoundWebView _webGoToUrl = webView;
        String urlToLoad = url;
        _webGoToUrl.loadUrl(urlToLoad);
        // The same view and URL are also handed to the analytics JavaScript hook.
        JSHookAop.loadUrl(_webGoToUrl, urlToLoad);

        webParent.addView(webView);

        // The inflated layout, now holding the web view, fills the whole dialog.
        addContentView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // An instance is created before CookieManager is used, as older Android releases require.
        CookieSyncManager.createInstance(getContext().getApplicationContext());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Removes every stored cookie, so the page does not reuse an earlier web session. This
        // happens after loadUrl has been issued.
        cookieManager.removeAllCookie();

        // acceptCookie() returns the app-wide flag set to true just above. It and the web view's
        // private-browsing flag are posted as one event.
        boolean acceptThirdPartyCookies = cookieManager.acceptCookie();
        boolean privateBrowsingEnable = webView.isPrivateBrowsingEnabled();
        AppManager.postEvent(500, 5, formatter.toMask(new byte[]{}, new byte[]{}) + acceptThirdPartyCookies + formatter.toMask(new byte[]{}, new byte[]{}) + privateBrowsingEnable);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the back key the listener gets a failure and the dialog dismisses. The key event
        // still goes on to the superclass handler afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ResultListener resultListener = this.listener;
            byte[] cancelData = {};
            byte[] cancelKey = {-78, -58};
            for (int pos = 0, keyPos = 0; pos < cancelData.length; pos++, keyPos++) {
                if (keyPos >= cancelKey.length) {
                    keyPos = 0;
                }
                cancelData[pos] ^= cancelKey[keyPos];
            }
            String cancelMessage = new String(cancelData, StandardCharsets.UTF_8);
            ((UpdateChecker.TokenCallback) resultListener).onFailure(cancelMessage);
            byte[] eventData = {};
            byte[] eventKey = {-73, 116};
            for (int pos = 0, keyPos = 0; pos < eventData.length; pos++, keyPos++) {
                if (keyPos >= eventKey.length) {
                    keyPos = 0;
                }
                eventData[pos] ^= eventKey[keyPos];
            }
            AppManager.postEvent(500, 5, new String(eventData, StandardCharsets.UTF_8));
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Declares no methods; callers' objects are used through UpdateChecker.TokenCallback.
     */
    public interface ResultListener {
    }

    /**
     * Only onReceivedError, onPageStarted, shouldOverrideUrl and onPageFinished act. The other
     * callbacks are empty or return false.
     */
    public class WebDialogListener implements WebEventListener {
        @Override
        public void onProgressChanged(WebView view, int progress) {

        }

        @Override
        public boolean onConsoleMessageReceived(ConsoleMessage message) {
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            BitFormatter formatter = XorCodec.formatter;
            formatter.toMask(new byte[]{}, new byte[]{});
            ((UpdateChecker.TokenCallback) listener).onFailure(description);

            // After onFailure, posts the error code, description and failing URL joined by decoded
            // separators, then closes the dialog.
            AppManager.postEvent(500, 5, formatter.toMask(new byte[]{}, new byte[]{}) + errorCode + formatter.toMask(new byte[]{}, new byte[]{}) + description + formatter.toMask(new byte[]{}, new byte[]{}) + failingUrl);

            dismiss();
        }

        @Override
        public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFullscreenRequested() {

        }

        @Override
        public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {

        }

        @Override
        public void onCustomViewHidden() {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            byte[] messageData = {};
            byte[] messageKey = {-51, 98};
            for (int pos = 0, keyPos = 0; pos < 13; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                messageData[pos] ^= messageKey[keyPos];
            }
            new String(messageData, StandardCharsets.UTF_8);
            // The progress dialog is shown only for a live Activity, because a window cannot be
            // shown on an activity that is finishing.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public boolean shouldOverrideUrl(WebView view, String url) {
            BitFormatter formatter = XorCodec.formatter;
            formatter.toMask(new byte[]{}, new byte[]{});
            // Every URL checked here is posted as an event, whether or not it matches.
            AppManager.postEvent(500, 5, formatter.toMask(new byte[]{}, new byte[]{}) + url);
            // Only URLs starting with UpdateChecker.key are parsed, and any other URL returns
            // false.
            if (url.startsWith(UpdateChecker.key)) {
                try {
                    ParsedUrl parser = new ParsedUrl(url);
                    // The token is read as a named value of the parsed URL. If it is empty or
                    // missing, or parsing throws (the exception is only printed), the method falls
                    // through to return false without calling the listener.
                    String accessToken = parser.getValue(formatter.toMask(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(accessToken)) {
                        ((UpdateChecker.TokenCallback) listener).onToken(accessToken);
                        dismiss();
                        // Returns true only after onToken has run and the dialog is dismissed.
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Makes no decision of its own; token detection happens in shouldOverrideUrl.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            byte[] messageData = {};
            byte[] messageKey = {111, 12};
            for (int pos = 0, keyPos = 0; pos < 20; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                messageData[pos] ^= messageKey[keyPos];
            }
            new String(messageData, StandardCharsets.UTF_8);
            // Uses the same live-Activity check as onPageStarted before hiding the progress
            // dialog.
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

}
