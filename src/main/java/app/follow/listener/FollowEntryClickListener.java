/*
 * Handles a tap on the follow page's entry view: reports stats event 11207, opens LiveRoomActivity
 * from the fragment's attached activity, then tells the analytics auto-tracker about the click.
 */
package app.follow.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.main.LiveRoomActivity;
import app.util.StatsReporter;

import com.beldetia.follow.fragment.FollowFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 入口点击事件监听器
 */
public class FollowEntryClickListener implements View.OnClickListener {
    public final FollowFragment fragment;

    public FollowEntryClickListener(FollowFragment f) {
        this.fragment = f;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatsReporter.report(11207, "");
        Context context = fragment.attachedActivity;
        // With no attached activity there is no context, so nothing is started.
        if (context != null) {
            context.startActivity(new Intent(context, LiveRoomActivity.class));
        }
        // Click tracking runs even when no activity was attached, so the tap is tracked whether or
        // not the screen opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
