/*
 * Back button listener for the contact search screen. A click runs the activity's back handling,
 * then reports the click to Sensors analytics.
 */
package app.contact;

import android.view.View;

import app.game.ContactSearchActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BackClickListener implements View.OnClickListener {

    public final ContactSearchActivity activity;

    public BackClickListener(ContactSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Back handling runs before tracking, so the click is still reported after the screen
        // starts closing.
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
