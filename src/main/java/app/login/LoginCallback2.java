/*
 * Routes phone password login results. Code 1 records analytics event 104, reports the login and
 * sends message 1 carrying the result to the activity's mainHandler. Code 2 posts ResultRunnable2
 * to show the failure, code 13 posts DismissRunnable, and any other code is ignored.
 */
package app.login;

import android.os.Message;

import app.media2.ResultCallback;
import analytics.Analytics;

import com.beldetia.report.LoginRegisterNewReportUtils;

public class LoginCallback2 implements ResultCallback {
    public final PhoneLoginActivity3 activity;
    /**
     * Holds the last Message obtained here, a field that ResultRunnable2 also reuses for its 102
     * message.
     */
    public Message pendingMessage;

    public LoginCallback2(PhoneLoginActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        switch (code) {
            case 1:
                Analytics.track(104);
                long ts = System.currentTimeMillis();
                LoginRegisterNewReportUtils.reportResult(LoginRegisterNewReportUtils.Position.LOGIN_PHONE_PWD, LoginRegisterNewReportUtils.ButtonName.LOGIN, PhoneLoginActivity3.xorDecode(new byte[]{}, new byte[]{-8, -48}));

                pendingMessage = Message.obtain(activity.mainHandler, 1, result);
                if (null != pendingMessage) {
                    pendingMessage.sendToTarget();
                }

                break;
            case 2:
                activity.mainHandler.post(new ResultRunnable2(this, result, code));

                break;
            case 13:
                activity.mainHandler.post(new DismissRunnable(this));

                break;
            default:
                break;
        }
    }
}
