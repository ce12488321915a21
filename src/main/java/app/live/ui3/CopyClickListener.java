/*
 * Click handler for a LiveRoomActivity. It takes the current text of a held SpannableStringBuilder
 * and passes it to ErrorReporter.shareReport with a fixed type of 2, then records the click with
 * the Sensors Data auto-tracker.
 */
package app.live.ui3;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.LiveRoomActivity;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.share3.ErrorReporter;
import app.util.ActivityLauncher;

import java.util.Objects;

public class CopyClickListener implements View.OnClickListener {

    public final LiveRoomActivity page;
    public final SpannableStringBuilder text;

    public CopyClickListener(LiveRoomActivity page, SpannableStringBuilder text) {
        this.page = page;
        this.text = text;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LiveRoomActivity liveRoomActivity = this.page;
        // A null page throws NullPointerException here, before anything is shared. The session
        // helper is checked the same way, and its cast throws ClassCastException if the session is
        // not an ActivityLauncher.
        Objects.requireNonNull(liveRoomActivity);
        ActivityHelper helper = SessionManager.getInstance().session;
        // The builder is read at click time, so edits made to it after construction are included.
        String shareText = text.toString();
        Objects.requireNonNull((ActivityLauncher) helper);
        ErrorReporter.shareReport(liveRoomActivity, 2, shareText);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
