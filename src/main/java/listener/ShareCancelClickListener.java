package listener;

import android.view.View;

import app.share.SharePanelFragment2;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** The room's share panel's cancel button: closes the panel. */
public class ShareCancelClickListener implements View.OnClickListener {
    public final SharePanelFragment2 panel;

    public ShareCancelClickListener(SharePanelFragment2 panel) {
        this.panel = panel;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (panel.roomInfo != null) {
            panel.roomInfo.closeSharePanel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
