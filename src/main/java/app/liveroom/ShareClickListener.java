/*
 * Opens the URL from TabbedDetailActivity.getWebUrl() in WebViewActivity, with the flag false and
 * the rank fragment's context, and then tracks the click. It behaves exactly like
 * HelpClickListener.
 */
package app.liveroom;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feed2.RankFragment;
import app.feed2.TabbedDetailActivity;
import app.ui8.WebViewActivity;

public class ShareClickListener implements View.OnClickListener {

    public final RankFragment owner;

    public ShareClickListener(RankFragment rankFragment) {
        this.owner = rankFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        WebViewActivity.startWithFlag(this.owner.getContext(), TabbedDetailActivity.getWebUrl(), false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
