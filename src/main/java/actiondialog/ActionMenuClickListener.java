/*
 * Handles the leave button of the action menu. Through the host chat fragment it turns
 * interception on, binds no user info and reports stat 1615. Without a listener, only the click is
 * tracked.
 */
package actiondialog;

import android.view.View;

import app.live.callback2.PanelCallbackAdapter;
import app.livechat.LiveChatFragment2;
import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public  class ActionMenuClickListener implements View.OnClickListener {

    public final ActionMenuDialog dialog;

    public ActionMenuClickListener(ActionMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (dialog.listener != null) {
            PanelCallbackAdapter callbackAdapter = (PanelCallbackAdapter)dialog.listener;
            LiveChatFragment2 host = callbackAdapter.host;
            // The menu itself stays open; this handler never dismisses it.
            host.shouldIntercept(true);
            host.bindUserInfo(null);
            StatsReporter.report(1615,  "");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
