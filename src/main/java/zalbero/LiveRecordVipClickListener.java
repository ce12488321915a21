/*
 * On tap, reports stat 4026, then stops with a toast if the current user is not idle. Otherwise it
 * opens the user's VIP page with suffix 2007 appended, when a VIP icon value exists, and then
 * closes the activity.
 */
package zalbero;

import android.text.TextUtils;
import android.view.View;

import app.chat.util.ChatUtils;

import com.beldetia.user.fra.LiveRecordFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.session.UserManager;
import app.session.UserProfile;

import app.util.StatsReporter;

import app.util3.ToastUtils;

import app.ui8.WebViewActivity;

public class LiveRecordVipClickListener implements View.OnClickListener {
    public final LiveRecordFragment fragment;

    public LiveRecordVipClickListener(LiveRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        StatsReporter.report(4026, "");
        UserProfile user = UserManager.instance.getCurrentUser();
        // This early return skips finish, so the activity stays open for a user who is not idle.
        if (!user.isVipEnabled()) {
            ToastUtils.showToast(this.fragment.getActivity(), R.string.kuo, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (!(user.vipLevelInfo == null || TextUtils.isEmpty(user.vipLevelInfo.vipIcon))) {
            String h5 = ChatUtils.appendSuffix(user.vipLevelInfo.vipIcon, 2007);
            WebViewActivity.startWithFlag(this.fragment.getActivity(), h5, true);
        }
        // finish runs whether or not a VIP page was opened, so a user with no vipLevelInfo only
        // sees the activity close.
        this.fragment.getActivity().finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
