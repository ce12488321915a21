/*
 * Handles a click on a ChannelTabActivity according to the action code fixed at construction. Code
 * 0 finishes the activity, and any other code selects tab index 2 with the flag set to true. Both
 * branches then report the click to the SensorsData auto-track helper before returning.
 */
package app.ui4;

import android.view.View;

import app.follow.ChannelTabActivity;

import app.live.room.BaseActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final ChannelTabActivity fragment;

    public ActionClickListener(ChannelTabActivity activity, int i) {
        this.action = i;
        this.fragment = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 is special here, so codes such as 1, 5 or -1 all take the tab-2 branch.
        switch (this.action) {
            case 0:
                String str = ChannelTabActivity.tabExtraKey;
                ((BaseActivity) this.fragment).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            default:
                ChannelTabActivity channelTabActivity = this.fragment;
                String str2 = ChannelTabActivity.tabExtraKey;
                channelTabActivity.selectTab(2, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }
}
