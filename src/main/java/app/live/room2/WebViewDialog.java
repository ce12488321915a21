/*
 * Shows a URL in a rounded web view inside a dialog with a title and two buttons that both dismiss
 * it. onCreate binds the views, picks one of two titles from the constructor flag and calls
 * initWebView. Only then does it load the URL, so the corner radii, JavaScript bridge and page
 * listener are in place before the first page starts. The bridge is registered only when the
 * dialog was created with an Activity context.
 */
package app.live.room2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog6.WebJsBridge;
import app.dialog9.SafeDialog;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.text.WebEventListener;
import app.util.ActivityLauncher;
import app.util3.ScreenUtils;
import app.webview.RoundWebView;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class WebViewDialog extends SafeDialog implements View.OnClickListener {
    public BitmapGuardImageView closeButton;
    public Context context;
    public BitmapGuardImageView cancelButton;
    public TextView mTitleView;
    /**
     * url and showAltTitle are read only in onCreate, so changing them after the dialog has been
     * created has no effect on the shown page or title.
     */
    public String url;
    public RoundWebView webView;
    public boolean showAltTitle = false;

    public WebViewDialog(@NonNull Context context, String str, boolean z) {
        super(context, R.style.ain);
        this.context = context;
        this.url = str;
        this.showAltTitle = z;
    }

    @TargetApi(19)
    @JavascriptInterface
    private void initWebView() {
        // Eight radius values: the first four are 0 and the last four are 10dp converted to whole
        // pixels for the screen density, so only some corners are rounded.
        this.webView.setRadiusArray(new float[]{0.0f, 0.0f, 0.0f, 0.0f, ScreenUtils.dpToPixelsRounded(10.0f), ScreenUtils.dpToPixelsRounded(10.0f), ScreenUtils.dpToPixelsRounded(10.0f), ScreenUtils.dpToPixelsRounded(10.0f)});
        this.webView.requestFocus();
        // 1 is View.LAYER_TYPE_SOFTWARE, so the web view is drawn with a software layer instead of
        // hardware acceleration.
        this.webView.setLayerType(1, null);
        // WebJsBridge needs an Activity; with any other context the page loads with no JavaScript
        // interface.
        if (this.context instanceof Activity) {
            ActivityHelper helper = SessionManager.getInstance().session;
            Activity activity = (Activity) this.context;
            RoundWebView safeWebView = this.webView;
            // The session helper must be an ActivityLauncher: the cast throws ClassCastException
            // otherwise, and requireNonNull throws if the session is null.
            Objects.requireNonNull((ActivityLauncher) helper);
            WebJsBridge webJsBridge = new WebJsBridge(activity, safeWebView);
            // XOR-decode the JavaScript interface name with a repeating key
            byte[] bArr = new byte[0];
            byte[] bArr2 = {45, -122};
            int i = 0;
            int i2 = 0;
            while (i < 7) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
                i++;
                i2++;
            }
            // The interface is registered before loadUrl in onCreate, because WebView only exposes
            // an added interface to pages loaded after the call.
            this.webView.addJavascriptInterface(webJsBridge, new String(bArr, StandardCharsets.UTF_8));
        }
        // Every callback in this listener is a no-op or returns false, except onPageStarted.
        this.webView.setListener(new WebEventListener() {
            @Override
            public void onCustomViewHidden() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFullscreenRequested() {
            }

            @Override
            public boolean onConsoleMessageReceived(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback customViewCallback) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Returning false declines to handle the URL here and leaves navigation to the web
                // view.
                return false;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                // Runs at the start of each page load, including the first, and resets the
                // background each time.
                WebViewDialog.this.webView.setBackgroundResource(R.drawable.aha);
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
            }

            @Override
            public boolean shouldOverrideUrl(WebView webView, String str) {
                return false;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String str, String str2) {
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            }

            @Override
            public void onReceivedRequestError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The close and cancel buttons both just dismiss. Any click then reaches the analytics
        // tracker, including clicks on other ids.
        int id = view.getId();
        if (id == R.id.acy) {
            dismiss();
        } else if (id == R.id.adc) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE. Window features must be requested before setContentView,
        // so this call has to stay above it.
        requestWindowFeature(1);
        setContentView(R.layout.um);
        this.closeButton = (BitmapGuardImageView) findViewById(R.id.acy);
        this.cancelButton = (BitmapGuardImageView) findViewById(R.id.adc);
        this.webView = (RoundWebView) findViewById(R.id.fjc);
        this.mTitleView = (TextView) findViewById(R.id.mjp);
        this.closeButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        // Touching outside the dialog also dismisses it, in addition to the two buttons.
        setCanceledOnTouchOutside(true);
        if (this.showAltTitle) {
            this.mTitleView.setText(R.string.ath);
        } else {
            this.mTitleView.setText(R.string.hyu);
        }
        // Must follow the findViewById calls, which assign webView, and precede loadUrl so the
        // listener and bridge apply to the first page.
        initWebView();
        this.webView.loadUrl(this.url);
        // The same web view and URL are also handed to JSHookAop.loadUrl after loading has
        // started.
        JSHookAop.loadUrl(this.webView, this.url);
    }
}
