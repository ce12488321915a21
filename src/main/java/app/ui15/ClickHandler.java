/*
 * Click listener that closes the owning BadgeWallActivity through its transition finish, then
 * reports the clicked view to Sensors Data auto-tracking.
 */
package app.ui15;

import android.view.View;

import app.badge2.BadgeWallActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClickHandler implements View.OnClickListener {
    public final BadgeWallActivity owner;

    public ClickHandler(BadgeWallActivity activity) {
        this.owner = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        owner.finishWithTransition();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
