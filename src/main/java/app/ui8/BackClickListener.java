/*
 * Handles the back control of the web page screen. It hides the keyboard first, then waits 200 ms
 * before acting. If the WebView has history, it steps back and schedules a ReloadWebViewTask 150
 * ms later. Otherwise it finishes the activity. The click is reported to
 * SensorsDataAutoTrackHelper at once, before the delayed work runs.
 */
package app.ui8;

import android.view.View;
import android.webkit.WebView;

import app.async.MainHandler;
import app.listeners2.ReloadWebViewTask;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BackClickListener implements View.OnClickListener {
    /**
     * The screen whose keyboard, WebView, handler and lifecycle this listener drives; set once in
     * the constructor.
     */
    public final WebViewActivity activity;

    public BackClickListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.activity.hideKeyboard3();
        // The 200 ms delay lets the hideKeyboard3 call take effect before navigation starts. The
        // webView field is read only when the runnable runs, so a WebView cleared in the meantime
        // leads to the finish branch.
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                WebView webView = BackClickListener.this.activity.webView;
                if (webView != null && webView.canGoBack()) {
                    BackClickListener.this.activity.webView.goBack();
                    WebViewActivity webViewActivity = BackClickListener.this.activity;
                    // The reload is posted on the activity's own mainHandler 150 ms after goBack,
                    // so it runs after the back navigation has started.
                    webViewActivity.mainHandler.postDelayed(new ReloadWebViewTask(webViewActivity), 150L);
                } else if (!BackClickListener.this.activity.isFinishing()) {
                    // The isFinishing guard skips a second finish call when the activity is
                    // already closing.
                    BackClickListener.this.activity.finish();
                }
            }
        }, 200L);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
