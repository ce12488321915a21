/*
 * Click listener for the first tab of a pager dialog: it moves the pager to page 0, records 0 as
 * the current tab index, refreshes the tab backgrounds, and then reports the click for tracking.
 */
package app.live.callback2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.NorviLorTestPagerDialog;

public class TabZeroClickListener implements View.OnClickListener {

    public final NorviLorTestPagerDialog host;

    public TabZeroClickListener(NorviLorTestPagerDialog host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        host.pager.setCurrentItem(0);
        host.currentTabIndex = 0;
        host.updateTabBackgrounds();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
