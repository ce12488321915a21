/*
 * Click handler for a login screen icon. It forwards the bound item's width field to the
 * activity's onIconClicked, then passes the view to the Sensors Data auto-track helper.
 */
package app.dialog19;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.homeconfig.ImageSize2;
import app.login.LoginActivity;

public class ClickOpenPageListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final ImageSize2 item;

    public ClickOpenPageListener(LoginActivity activity, ImageSize2 item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The width is read at click time, so changes made to the item after construction are
        // picked up.
        activity.onIconClicked(item.width);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
