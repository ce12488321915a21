/*
 * Click listener that opens the chat fragment's gift panel with argument 0, then passes the
 * clicked view to the Sensors Data auto-track helper for click tracking.
 */
package app.live.callback2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatFragment;

public class ShowGiftClickListener implements View.OnClickListener {

    public final ChatFragment host;

    public ShowGiftClickListener(ChatFragment host) {
        this.host = host;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        host.showGiftPanel(0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
