/*
 * Turns the result code of an email login request into statistics and a message for the email
 * login screen's main handler. Each branch reports the time elapsed since the activity's
 * lastTimestamp together with model.hometown, then posts a message whose what value tells the
 * screen which outcome to show: 103 for -1, 104 for 12000 or 12002, 102 for 12018, 101 for 12005
 * or 12006, and 105 for anything else.
 */
package app.dialog19;

import android.os.Message;

import analytics.Analytics;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import app.login.EmailLoginActivity;
import app.session.UserProfile;

import com.beldetia.report.LoginRegisterNewReportUtils;

public class LoginResultHandler implements ResultCallback {
    public final EmailLoginActivity activity;
    public final UserProfile model;

    public LoginResultHandler(EmailLoginActivity activity, UserProfile model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onResult(int code, Object obj) {
        // For -1 and for the 12000/12002 pair, the raw code is both reported and copied into arg1,
        // so the handler can read which failure occurred.
        if (code == -1) {
            long now = System.currentTimeMillis();
            // The elapsed time is now minus lastTimestamp; for example, it is 3400 when
            // lastTimestamp was stamped 3400 ms before this callback.
            BaseLoginFlow.reportLoginStats(code, 108, now - this.activity.lastTimestamp, this.model.hometown, 51);
            Analytics.endEvent(108);
            // The failure reason is the code as text, so -1 is sent as "-1".
            LoginRegisterNewReportUtils.reportFailure(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.LOGIN_EMAIL_NEXT_1, "" + code);
            Message message = Message.obtain(this.activity.mainHandler, 103);
            if (message != null) {
                message.arg1 = code;
                message.sendToTarget();
            }
        } else if (code == 12000 || code == 12002) {
            long now = System.currentTimeMillis();
            BaseLoginFlow.reportLoginStats(code, 108, now - this.activity.lastTimestamp, this.model.hometown, 51);
            Analytics.endEvent(108);
            LoginRegisterNewReportUtils.reportFailure(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.LOGIN_EMAIL_NEXT_1, "" + code);
            Message message = Message.obtain(this.activity.mainHandler, 104);
            if (message != null) {
                message.arg1 = code;
                message.sendToTarget();
            }
        } else if (code == 12018) {
            long now = System.currentTimeMillis();
            BaseLoginFlow.reportLoginStats(2, 108, now - this.activity.lastTimestamp, this.model.hometown, 51);
            Analytics.endEvent(108);
            Message message = Message.obtain(this.activity.mainHandler, 102);
            if (message != null) {
                message.sendToTarget();
            }
        } else if (code == 12005) {
            long now = System.currentTimeMillis();
            BaseLoginFlow.reportLoginStats(1, 108, now - this.activity.lastTimestamp, this.model.hometown, 51);
            Analytics.endEvent(108);
            Message message = Message.obtain(this.activity.mainHandler, 101);
            if (message != null) {
                message.sendToTarget();
            }
        } else if (code == 12006) {
            long now = System.currentTimeMillis();
            BaseLoginFlow.reportLoginStats(1, 108, now - this.activity.lastTimestamp, this.model.hometown, 51);
            Analytics.endEvent(108);
            Message message = Message.obtain(this.activity.mainHandler, 101);
            if (message != null) {
                message.sendToTarget();
            }
        } else {
            long now = System.currentTimeMillis();
            BaseLoginFlow.reportLoginStats(code, 108, now - this.activity.lastTimestamp, this.model.hometown, 51);
            Message message = Message.obtain(this.activity.mainHandler, 105);
            if (message != null) {
                message.arg1 = code;
                message.sendToTarget();
            }
            LoginRegisterNewReportUtils.reportFailure(LoginRegisterNewReportUtils.Position.LOGIN_EMAIL, LoginRegisterNewReportUtils.ButtonName.LOGIN_EMAIL_NEXT_1, "" + code);
        }
    }
}
