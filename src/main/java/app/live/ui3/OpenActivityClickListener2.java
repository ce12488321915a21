/*
 * Click handler on the account settings screen. It opens AboutActivity with an explicit intent,
 * reports event 9 through the page, then records the click with the Sensors Data auto-tracker.
 */
package app.live.ui3;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.AboutActivity;
import app.main.AccountSettingsActivity;

public class OpenActivityClickListener2 implements View.OnClickListener {

    public final AccountSettingsActivity page;

    public OpenActivityClickListener2(AccountSettingsActivity page) {
        this.page = page;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Intent intent = new Intent(page, AboutActivity.class);
        page.startActivity(intent);
        // The event is reported right after startActivity returns, on the same click.
        page.reportEvent(9);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
