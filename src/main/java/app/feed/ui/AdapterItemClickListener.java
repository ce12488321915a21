/*
 * Handles a tap on a user row's live-room area. It opens a web page for the row's user, whose
 * address is built by CommonHelper.appendTag from the user id, and then reports the click to
 * the Sensors analytics tracker.
 */
package app.feed.ui;

import android.view.View;

import app.common.CommonHelper;
import app.session.UserProfile;
import app.ui8.WebViewActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AdapterItemClickListener implements View.OnClickListener {
    public final UserListAdapter adapter;
    public final UserProfile item;

    public AdapterItemClickListener(UserListAdapter userListAdapter, UserProfile userProfile) {
        this.adapter = userListAdapter;
        this.item = userProfile;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Uses the owning adapter's context, an empty subtitle and true for the flag.
        WebViewActivity.startWithSubtitleAndFlag(this.adapter.context, CommonHelper.appendTag(this.item.userId), "", true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
