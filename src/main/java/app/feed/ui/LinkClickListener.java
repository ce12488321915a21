/*
 * Handles a tap on a whole user row by opening a chat with that user through ChatLauncher, using
 * the adapter's context, and reports the click to analytics.
 */
package app.feed.ui;

import android.text.TextUtils;
import android.view.View;

import app.home2.ChatLauncher;
import app.session.UserProfile;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LinkClickListener implements View.OnClickListener {
    public final UserListAdapter adapter;
    public final UserProfile item;

    public LinkClickListener(UserListAdapter userListAdapter, UserProfile userProfile) {
        this.adapter = userListAdapter;
        this.item = userProfile;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        String userId = this.item.userId;
        // A row whose profile has no user id opens nothing; the click is still tracked.
        if (!TextUtils.isEmpty(userId)) {
            ChatLauncher.launch(this.adapter.context, userId, null, 7, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
