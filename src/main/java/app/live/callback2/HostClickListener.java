/*
 * Click listener that sends action 1 to the chat fragment and then hands the view to the Sensors
 * Data auto-track helper, so tracking happens after the action has run.
 */
package app.live.callback2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatFragment;

public class HostClickListener implements View.OnClickListener {
    public final ChatFragment host;

    public HostClickListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.host.onActionClick(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
