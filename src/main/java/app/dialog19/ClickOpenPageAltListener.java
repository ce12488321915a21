/*
 * Behaves like the other item-bound icon listener: a click passes the item's width to the login
 * activity's onIconClicked and is then recorded by the Sensors Data auto-track helper.
 */
package app.dialog19;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.homeconfig.ImageSize2;
import app.login.LoginActivity;

public class ClickOpenPageAltListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final ImageSize2 item;

    public ClickOpenPageAltListener(LoginActivity activity, ImageSize2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking runs after the activity call, so it is skipped if onIconClicked throws.
        activity.onIconClicked(item.width);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
