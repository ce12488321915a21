/*
 * Handles a click only by passing the clicked view to the Sensors Data auto-track helper, so the
 * tap is recorded as an analytics click event; no other action is taken and the owning activity is
 * not touched.
 */
package app.letter.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.letter.note.NoteChatListActivity;

public class ClickTrackListener implements View.OnClickListener {

    public final NoteChatListActivity owner;

    public ClickTrackListener(NoteChatListActivity noteChatListActivity) {
        this.owner = noteChatListActivity;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
