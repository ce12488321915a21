/*
 * Handles clicks on CollectResultActivity views whose tag holds a ChatMessage.RoomResponse,
 * handing that response to AppManager.service.handleRoomResponse together with the host activity.
 */
package app.group;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat8.CollectResultActivity;
import app.core3.AppManager;
import app.ui13.ChatMessage;

public class TagClickListener implements View.OnClickListener {
    public final CollectResultActivity host;

    public TagClickListener(CollectResultActivity collectResultActivity, int layoutRes) {
        this.host = collectResultActivity;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views with no tag, or with another tag type, do nothing but record the click.
        if (tag != null && (tag instanceof ChatMessage.RoomResponse)) {
            ChatMessage.RoomResponse response = (ChatMessage.RoomResponse) tag;
            // The same response object is passed as both of the last two arguments.
            AppManager.service.handleRoomResponse(this.host, response, response);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
