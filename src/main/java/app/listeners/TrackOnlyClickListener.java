/*
 * Click handler whose only effect is passing the view to the analytics helper; the stored
 * ForwardMsgFragment is never read, so a tap records an event and changes nothing on screen.
 */
package app.listeners;

import android.view.View;

import app.share.ForwardMsgFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrackOnlyClickListener implements View.OnClickListener {
    public final ForwardMsgFragment host;

    public TrackOnlyClickListener(ForwardMsgFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
