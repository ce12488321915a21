/*
 * Handles a back tap for a web view screen. It hides the host's keyboard and then waits 200 ms.
 * After the wait, if the web view can go back, it goes back one page and schedules a reload task
 * 150 ms later. Otherwise it finishes the host activity.
 */
package app.ui8;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.async.MainHandler;
import app.listeners2.ReloadWebViewTask;

// Go back button listener
public class BackNavigationClickListener2 implements View.OnClickListener {
    public final WebViewActivity host;

    public BackNavigationClickListener2(WebViewActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        host.hideKeyboard3();
        // The web view's history is checked when the delayed task runs, not at tap time.
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                if (host.webView != null && host.webView.canGoBack()) {
                    host.webView.goBack();
                    host.mainHandler.postDelayed(new ReloadWebViewTask(host), 150L);
                    return;
                }
                // The isFinishing guard stops finish from being called on an activity that is
                // already closing.
                if (!host.isFinishing()) {
                    host.finish();
                }
            }
        }, 200L);
        // The click is reported to analytics tracking as soon as the delayed task is posted,
        // before that task runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
