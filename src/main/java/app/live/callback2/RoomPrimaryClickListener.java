/*
 * Handles a click by calling bindUserInfo(null) on the chat fragment, then passing the clicked
 * view to Sensors Data auto-tracking.
 */
package app.live.callback2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatFragment;

public class RoomPrimaryClickListener implements View.OnClickListener {

    public final ChatFragment room;

    public RoomPrimaryClickListener(ChatFragment room) {
        this.room = room;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        room.bindUserInfo(null);
        // Tracking runs after the room call, so it is reached only if bindUserInfo returns
        // normally.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
