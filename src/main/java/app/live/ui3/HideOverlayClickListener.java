/*
 * Handles a click on the account settings screen. It hides the mini badge if it is showing,
 * records stats event 1526 and sets the stored overlay-hidden flag if it is still false. It then
 * opens the social account screen and reports event 3 to the activity, and analytics click
 * tracking runs last.
 */
package app.live.ui3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.AccountSettingsActivity;
import app.core3.AppManager;
import app.social2.SocialAccountActivity;
import app.support2.Preferences;
import app.util.StatsReporter;

public class HideOverlayClickListener implements View.OnClickListener {

    public final AccountSettingsActivity activity;

    public HideOverlayClickListener(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only a visible badge is changed, and INVISIBLE keeps its layout space, unlike GONE.
        if (activity.mMiniBadge.getVisibility() == View.VISIBLE) {
            activity.mMiniBadge.setVisibility(View.INVISIBLE);
        }
        StatsReporter.report(1526, "");
        // The flag defaults to false when absent and is written only while it reads false, so
        // repeat clicks skip the write.
        if (!Preferences.getInstance(AppManager.application).getBoolean(
                app.support2.Preferences.KEY_OVERLAY_HIDDEN, false)) {
            Preferences.getInstance(AppManager.application).putBoolean(
                    app.support2.Preferences.KEY_OVERLAY_HIDDEN, true);
        }
        SocialAccountActivity.start(activity);
        activity.reportEvent(3);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
