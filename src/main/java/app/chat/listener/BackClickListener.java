/*
 * Makes a view act as a back button for a FamilyListActivity. A click runs the activity's normal
 * back handling, and only after that is the click recorded with the Sensors Data autotrack helper.
 */
package app.chat.listener;

import android.view.View;

import app.ui13.FamilyListActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BackClickListener implements View.OnClickListener {

    public final FamilyListActivity baseActivity;

    public BackClickListener(FamilyListActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        baseActivity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
