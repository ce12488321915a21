/*
 * Result callback that, when resultCode is 1, files a user-message report against targetId with
 * the current session token and a reason. When that report succeeds, it posts a toast on the main
 * thread. Any other code, at either level, is ignored.
 */
package app.dialog6;

import android.app.Activity;

import app.async.MainHandler;
import app.main.ReportType;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class ReportCallback implements ResultCallback {
    public final String targetId;
    public final Activity activity;

    /**
     * Only targetId and activity are kept; chatContext is not stored.
     */
    public ReportCallback(AppServiceImpl chatContext, String targetId, Activity activity) {
        this.targetId = targetId;
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object param) {

        switch (resultCode) {
            case 1:
                String reason = "";
                // A param that is not a String leaves the reason empty rather than causing a
                // failure.
                if (param instanceof String) {
                    reason = (String) param;
                }
                // The first argument is an empty string, and the report type comes from the
                // USER_MSG enum value.
                ReportType.report("", UserManager.instance.getToken(), targetId, ReportType.REPORT_TYPE.USER_MSG.getValue(), reason, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object param1) {
                        switch (code) {
                            case 1:
                                MainHandler.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The toast uses the activity captured when this callback
                                        // was built, with duration 0 and the string resource.
                                        ToastUtils.showToast(activity, R.string.ing, 0);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            default:
                break;

        }
    }
}
