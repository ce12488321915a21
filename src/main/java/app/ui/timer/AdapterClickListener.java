/*
 * Handles a click on a MessageRecoveryActivity adapter item by opening that activity's page URL in
 * a web view, then reports the click to the analytics tracker.
 */
package app.ui.timer;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import app.ui8.WebViewActivity;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;

public class AdapterClickListener implements View.OnClickListener {
    public final MessageRecoveryActivity.MyAdapter adapter;

    public AdapterClickListener(MessageRecoveryActivity.MyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The web view opens only when the adapter has a listener, and the cast assumes that
        // listener is an ItemClickHandler.
        if (adapter.itemClickListener != null) {
            ItemClickHandler handler = (ItemClickHandler) adapter.itemClickListener;
            ActivityHelper helper = SessionManager.getInstance().session;
            MessageRecoveryActivity activity = handler.activity;
            String url = MessageRecoveryActivity.PAGE_URL;
            // Throws NullPointerException before the web view starts if there is no session.
            Objects.requireNonNull((ActivityLauncher) helper);
            WebViewActivity.startWithFlag(activity, url, false);
        }
        // The click is tracked whether or not a listener was set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
