/*
 * Click listener for ChannelTabActivity tabs that chooses its behaviour from an action code. Code
 * 0 selects tab 1, and any other code selects tab 0 and logs stats event 202002. On the tab-0 path
 * it also logs 202001 when the first tab fragment is a WebBridgeFragment whose ready flag is set.
 * Every click is then reported to the auto-track helper.
 */
package app.ui4;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.follow.ChannelTabActivity;
import app.follow.WebBridgeFragment;

import app.util.StatsReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class TabClickListener implements View.OnClickListener {

    public final int action;
    public final ChannelTabActivity fragment;

    public TabClickListener(ChannelTabActivity channelTabActivity, int i) {
        this.action = i;
        this.fragment = channelTabActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ChannelTabActivity channelTabActivity = this.fragment;
                String str = ChannelTabActivity.tabExtraKey;
                channelTabActivity.selectTab(1, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            default:
                ChannelTabActivity channelTabActivity2 = this.fragment;
                String str2 = ChannelTabActivity.tabExtraKey;
                channelTabActivity2.selectTab(0, true);
                StatsReporter.logEvent(202002, "");
                // The cast passes null through; the following check skips the extra event when
                // slot 0 is empty or holds another fragment type.
                Fragment fragment = (Fragment) channelTabActivity2.tabFragments.get(0);
                // ProgressWebClient sets this ready flag and logs the same 202001 event on its
                // first finished load.
                if (fragment != null && (fragment instanceof WebBridgeFragment) && ((WebBridgeFragment) fragment).ready) {
                    StatsReporter.logEvent(202001, "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }
}
