package com.beldetia.user.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import home.DatabaseHelpers;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.util.ActivityLauncher;
import app.util.StatsReporter;

/**
 * The live mark of a nearby user's row (index 0): tapping it opens the user's room, as a tap on
 * the row does.
 */
public class DialogWindow implements View.OnClickListener {
    public final NearByUserListAdapter adapter;
    public final DatabaseHelpers.Item item;

    public DialogWindow(NearByUserListAdapter adapter, DatabaseHelpers.Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (item != null && adapter.activity != null) {
            StatsReporter.report(item.note, item.subtitle, item.tag, item.name, "", 12, true);
            ActivityHelper activityHelper = SessionManager.getInstance().session;
            ((ActivityLauncher) activityHelper).openRoomWithLink(adapter.activity, item.subtitle, item.tag, item.name, null, 29, false, 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
