/*
 * Handles the group-guide dialog's action button by branching on dialog.vipInfo, which
 * VipInfoConsumer stores. State 0 dismisses the dialog and opens the group report screen for the
 * group's user. State 1 dismisses it and opens that user's profile through the session's
 * ActivityLauncher. Any other state leaves the dialog open, and every path, including a missing
 * vipInfo, reports the click to the tracker.
 */
package listener;

import android.app.Activity;
import android.view.View;

import app.chat8.GroupReportActivity;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.util.ActivityLauncher;

import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionGroupGuideDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class GroupGuideActionClickListener implements View.OnClickListener {

    private final AnchorSubscriptionGroupGuideDialog dialog;

    public GroupGuideActionClickListener(AnchorSubscriptionGroupGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AnchorSubVipInfo info = dialog.vipInfo;
        // Until vipInfo has been stored there is nothing to act on, so only the click is tracked.
        if (info == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (info.state == 0) {
            dialog.dismiss();
            ActivityHelper session = SessionManager.getInstance().session;
            // dialog.context must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity) dialog.context;
            String userId = dialog.vipInfo.groupInfo.getUserInfo().userId;
            // Throws NullPointerException if the session is null, before the report screen opens;
            // the session is not used otherwise here.
            Objects.requireNonNull((ActivityLauncher) session);
            GroupReportActivity.start(activity, userId);
        } else if (info.state == 1) {
            // Dismisses before opening the profile, the same order as the state 0 branch.
            dialog.dismiss();
            ((ActivityLauncher) SessionManager.getInstance().session)
                    .openUserInfo(
                            (Activity) dialog.context,
                            0,
                            dialog.vipInfo.groupInfo.getUserInfo(),
                            0,
                            false
                    );
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
