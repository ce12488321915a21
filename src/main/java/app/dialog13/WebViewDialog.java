/*
 * Non-cancelable dialog that shows a web page above confirm and cancel buttons. onCreate sizes the
 * window to 288 by 300 dp, registers a JS bridge when the context is an Activity, and loads the
 * given URL, or defaultUrl when that is empty. Confirm disables both buttons and submits the cover
 * id. UploadResultListener then either dismisses the dialog or re-enables the buttons. Cancel
 * shows a confirmation alert, which ResetDialogOnClick and ResetDialogOnDismiss later clear from
 * alertDialog. Each stage is reported through recordAction with action 1, 2 or 3.
 */
package app.dialog13;

import app.webview.RoundWebView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import app.codec.Codecs;
import app.dialog6.TextValidator;
import app.dialog6.WebJsBridge;
import app.dialog9.SafeDialog;
import app.share3.AppConstants;
import app.share3.ErrorReporter;
import app.crypto.XorCodec;
import app.report.PopReporter;
import app.stream.MetricsReporter;
import app.event.handler.HttpRequests;
import app.navigation.SessionManager;
import app.session.UserManager;
import app.bootstrap.modules.ActivityNavigator;
import gender.AnalyticsHolder;
import app.util3.ScreenUtils;

import com.beldetia.security.util.CustomAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class WebViewDialog extends SafeDialog implements View.OnClickListener {
    public Context context13;
    /**
     * Holds the cancel-confirmation alert while it exists. The reset listeners null it, and
     * onClick checks it so that at most one alert is shown at a time.
     */
    public CustomAlertDialog alertDialog;

    public WebViewDialog(@NonNull Context context, String url, String coverId, String cancelText, String confirmText) {
        super(context, R.style.ain);
        context13 = context;
        this.url = url;
        this.coverId = coverId;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public String coverId;

    public String url;

    /**
     * Bound to the main looper so that UploadResultListener can update views from whatever thread
     * delivers the result.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public LMTextView confirmButton;
    public LMTextView cancelButton;
    public RoundWebView webView;
    public String cancelText;
    public String confirmText;
    /**
     * Fallback page used when the constructor's url is empty. It is built once when the class is
     * loaded.
     */
    public static final String defaultUrl;

    static {
        byte[] unusedData = {};
        byte[] unusedKey = {18, -128};
        int unusedLength = unusedData.length;
        int unusedKeyLength = unusedKey.length;
        int unusedIndex = 0;
        int unusedKeyIndex = 0;
        while (unusedIndex < unusedLength) {
            if (unusedKeyIndex >= unusedKeyLength) {
                unusedKeyIndex = 0;
            }
            unusedData[unusedIndex] ^= unusedKey[unusedKeyIndex];
            unusedIndex++;
            unusedKeyIndex++;
        }
        new String(unusedData, StandardCharsets.UTF_8);
        // The default URL is assembled in order: AppConstants prefix, then an XOR-decoded path,
        // then TextValidator's URL suffix.
        StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
        byte[] pathData = {};
        byte[] pathKey = {53, 78};
        int pathLength = pathData.length;
        int pathKeyLength = pathKey.length;
        int pathIndex = 0;
        int pathKeyIndex = 0;
        while (pathIndex < pathLength) {
            if (pathKeyIndex >= pathKeyLength) {
                pathKeyIndex = 0;
            }
            pathData[pathIndex] ^= pathKey[pathKeyIndex];
            pathIndex++;
            pathKeyIndex++;
        }
        StringBuilder withPath = builder.append(new String(pathData, StandardCharsets.UTF_8));
        String appTag = ErrorReporter.appTag;
        defaultUrl = withPath.append(TextValidator.getUrlSuffix()).toString();
    }

    /**
     * Sends a send-only metrics event whose keys are XOR-decoded. It carries the cover id, with
     * null sent as an empty string, and the action number boxed as an Integer.
     */
    public static void recordAction(String coverId, int action) {
        byte[] eventData = {};
        XorCodec codec = Codecs.xorCodec;
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(eventData, new byte[]{}));
        reporter.addValue(codec.decode(new byte[]{}, new byte[]{}), coverId == null ? "" : coverId);
        String eventName = codec.decode(new byte[]{}, new byte[]{});
        reporter.values.put(eventName, Integer.valueOf(action));
        reporter.report();
    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWebView() {
        // Focus lets the page receive input; software layering turns hardware acceleration off for
        // this view.
        webView.requestFocus();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 设置页面不执行硬件加速
        // WebJsBridge needs an Activity, so with any other context the page gets no JavaScript
        // interface.
        if (context13 instanceof Activity) {
            Activity activity = (Activity) context13;
            WebJsBridge bridge = new WebJsBridge(activity, webView);
            byte[] nameData = {};
            byte[] nameKey = {92, 33};
            int index = 0;
            int keyIndex = 0;
            while (index < 7) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                nameData[index] ^= nameKey[keyIndex];
                index++;
                keyIndex++;
            }
            // The bridge is exposed to page scripts under an XOR-decoded interface name.
            webView.addJavascriptInterface(bridge, new String(nameData, StandardCharsets.UTF_8));
        }
    }

    /**
     * Back only steps back through the page history. With no history it does nothing, so back
     * never closes this dialog; setCancelable(false) also blocks that.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // fp is the confirm button and bjy is the cancel button, as assigned in onCreate.
        if (id == R.id.fp) {
            // Both buttons stay disabled until UploadResultListener reports a result, so a second
            // submission cannot start while one is pending.
            confirmButton.setEnabled(false);
            cancelButton.setEnabled(false);
            HttpRequests.submit(coverId, new UploadResultListener(this));
            recordAction(coverId, 1);
        } else if (id == R.id.bjy) {
            // A new alert is built only when none exists or the previous one is no longer showing,
            // so repeated taps do not stack alerts.
            if (alertDialog == null || !alertDialog.isShowing()) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context13);
                builder.setMessage(R.string.hrc);
                builder.setPositiveButton(R.string.gte, new ResetDialogOnClick(this));
                alertDialog = builder.create();
                // The alert can be closed only through its positive button, which clears
                // alertDialog via ResetDialogOnClick.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.dismissListener = new ResetDialogOnDismiss(this);
                alertDialog.show();
            }
            // The cancel tap is recorded and reported even when an alert is already showing.
            recordAction(coverId, 2);
            AnalyticsHolder tracker = SessionManager.getInstance().tracker;
            String url = this.url;
            String token = UserManager.instance.getToken();
            // Fails with ClassCastException if the tracker is not an ActivityNavigator, or with
            // NullPointerException if it is null. In both cases the pop-click report below is not
            // sent.
            Objects.requireNonNull((ActivityNavigator) tracker);
            // Reports the pop click with the page URL and the current user token.
            PopReporter.reportPopClick(2, 5, 3, url, token);
        }
        // 1 确认
        // 2 取消
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yq);
        confirmButton = findViewById(R.id.fp);
        cancelButton = findViewById(R.id.bjy);
        webView = findViewById(R.id.mjq);

        // Custom button labels apply only when non-empty; otherwise the layout's text stays.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setAppText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setAppText(confirmText);
        }
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Neither the back key nor an outside touch dismisses the dialog; only the flow through
        // the buttons closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // window setting
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // set style of dialog
            window.setGravity(Gravity.CENTER);
            // set coordinate of dialog
            params.x = 0;
            params.y = 0;
            // set width and height
            params.width = ScreenUtils.dpToPixelsRounded(288.0F);
            params.height = ScreenUtils.dpToPixelsRounded(300.0F);
            window.setAttributes(params);
        }
        // The JS bridge is registered before the first load, so the initial page can already see
        // it.
        initWebView();
        // An empty or null url falls back to defaultUrl, and the fallback is stored back into the
        // field that onClick later reports.
        if (TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }
        webView.loadUrl(url);
        // Forwards the same load to the Sensors JS hook after the WebView has started it.
        JSHookAop.loadUrl(webView, url);
        // Action 3 records that the dialog was shown, next to the existing 1 and 2.
        recordAction(coverId, 3);
    }
}
