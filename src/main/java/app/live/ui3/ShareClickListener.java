/*
 * Click handler that calls CommonsSDK.start with the global application and the string from
 * MediaUtils.getPackageName2, then records the click with the Sensors Data auto-tracker.
 */
package app.live.ui3;

import android.app.Application;
import android.view.View;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.main.AccountSettingsActivity;
import app.media2.MediaUtils;

public class ShareClickListener implements View.OnClickListener {

    public final AccountSettingsActivity page;

    public ShareClickListener(AccountSettingsActivity page) {
        this.page = page;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The Application from AppManager is passed, not the page activity.
        Application application = AppManager.application;
        String param = MediaUtils.getPackageName2();
        CommonsSDK.start(application, param);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
