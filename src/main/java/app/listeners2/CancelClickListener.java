/*
 * Click listener that opens the help screen from the settings activity, then reports the click to
 * the analytics auto-track helper.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import app.ui8.HelpActivity;
import app.ui8.SettingsActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击操作
 */
public class CancelClickListener implements View.OnClickListener {

    //上下文
    public final SettingsActivity owner;

    public CancelClickListener(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null owner skips navigation, but the click is still tracked below.
        if(owner != null) {
            owner.startActivity(new Intent(owner, HelpActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
