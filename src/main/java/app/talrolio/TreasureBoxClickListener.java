/*
 * Handles taps on the host-task treasure box. When the presenter is ready, it shows the task
 * dialog if the view allows it and, in watch-live mode, sends a stats report. The tap is then
 * passed to the analytics click tracker.
 */
package app.talrolio;

import android.view.View;

import com.galvatix.video.chat.presenter.common.LiveType;
import com.galvatix.video.chat.presenter.treasurebox.hosttask.HostTaskTreasureBoxPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.StatsReporter;

public class TreasureBoxClickListener implements View.OnClickListener {
    public final HostTaskTreasureBoxPresenter presenter;

    public TreasureBoxClickListener(HostTaskTreasureBoxPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        HostTaskTreasureBoxPresenter p = presenter;
        // When the presenter is not ready, neither the dialog nor the stats report happens.
        if (p.isReady()) {
            String baseUrl = p.view.getBaseUrl();
            if (p.view.canShowTaskDialog(true)) {
                p.showTaskDialog(baseUrl);
            }
            if (p.liveType == LiveType.WATCH_LIVE) {
                StatsReporter.report(1710, "");
            }
        }
        // Runs on every click, ready or not, so the click is tracked even when nothing else
        // happens.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
