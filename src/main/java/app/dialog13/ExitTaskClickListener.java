/*
 * Handles the exit tap of AnchorTaskExitDialog. After reporting stat 16008, it reads the start and
 * end labels of the dialog's task time range and picks a target id from them. It then sends a
 * TokenVerifyRequest for that id through HttpManager, with an ExitTaskCallback bound to the same
 * dialog. Nothing is sent when the task info or its range is null.
 */
package app.dialog13;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.dialog.AnchorTaskExitDialog;
import com.beldetia.live.activity.dialog.DateUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.net.request9.StatusResult;
import app.net.request9.TimeRange;
import app.net.request9.TimedLabel;
import app.net.request9.TokenVerifyRequest;
import app.session.UserManager;
import app.util.StatsReporter;

public class ExitTaskClickListener implements View.OnClickListener {
    public final AnchorTaskExitDialog dialog;

    public ExitTaskClickListener(AnchorTaskExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        StatsReporter.report(16008, "");
        AnchorTaskExitDialog dialog = this.dialog;
        StatusResult taskInfo = dialog.taskInfo;

        if (taskInfo != null) {
            TimeRange timeRange = taskInfo.data;
            if (timeRange != null) {
                String deviceId = DateUtils.dateFormat;
                TimedLabel startData = timeRange.start;
                TimedLabel endData = timeRange.end;
                String currentUserId = UserManager.instance.getUserId();
                String targetUserId = "";

                // The start label wins unless it equals the current account id. In that case the
                // end label is used, even if it is also the current user. With no usable label the
                // id stays the empty string.
                if (startData != null && !TextUtils.equals(startData.label, currentUserId)) {
                    targetUserId = startData.label;
                } else if (endData != null) {
                    targetUserId = endData.label;
                }

                // 创建 TokenVerifyRequest 并发送网络请求
                TokenVerifyRequest request = new TokenVerifyRequest(targetUserId, new ExitTaskCallback(dialog));
                HttpManager.getInstance().execute(request);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
