/*
 * Click handler that reveals the login activity's side and main panels and starts its slide-in
 * animator, then records the click for Sensors Data.
 */
package app.dialog19;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.LoginActivity;

public class ShowViewsClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public ShowViewsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 0 is View.VISIBLE, and both panels are shown before the animator starts, so the
        // animation runs on visible views.
        activity.sidePanel.setVisibility(0);
        activity.mainPanel.setVisibility(0);
        activity.slideInAnimator.start();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
