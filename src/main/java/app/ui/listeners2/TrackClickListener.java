/*
 * Reports each click on its view to the auto-tracking helper and takes no other action; the
 * about-screen owner is stored at construction.
 */
package app.ui.listeners2;

import android.view.View;

import app.home2.AboutActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrackClickListener implements View.OnClickListener {

    public final AboutActivity owner;

    public TrackClickListener(AboutActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
