/*
 * Send-code click handler for the phone verification screen. It ignores clicks that CommonsSDK
 * judges too soon after the screen's lastTimestamp. Otherwise it stamps the current time into both
 * lastTimestamp and requestStartTime, reports which login mode made the request, and asks the
 * screen to send a verification code while its send button is enabled.
 */
package app.dialog19;

import android.view.View;

import app.login.PhoneVerifyActivity;
import app.session.ApiClient;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DebouncedClickListener implements android.view.View.OnClickListener {
    public final PhoneVerifyActivity presenter;

    public DebouncedClickListener(PhoneVerifyActivity phoneVerifyActivity) {
        this.presenter = phoneVerifyActivity;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (!CommonsSDK.isFastClick(this.presenter.lastTimestamp)) {
            // The stamp happens before the enabled check, so even a click on a disabled send
            // button restarts the debounce window.
            this.presenter.lastTimestamp = System.currentTimeMillis();
            PhoneVerifyActivity phoneVerifyActivity = this.presenter;
            phoneVerifyActivity.requestStartTime = phoneVerifyActivity.lastTimestamp;
            if (this.presenter.sendCodeView.isEnabled()) {
                // The login mode sets the first report argument: password gives 2, SMS gives 1,
                // and SMS retry gives 3. Any other mode reports nothing but still sends the code.
                if (this.presenter.loginType == PhoneVerifyActivity.MODE_PASSWORD) {
                    ApiClient.report(2, 3, "");
                } else if (this.presenter.loginType == PhoneVerifyActivity.MODE_SMS) {
                    ApiClient.report(1, 3, "");
                } else if (this.presenter.loginType == PhoneVerifyActivity.MODE_SMS_RETRY) {
                    ApiClient.report(3, 3, "");
                }
                this.presenter.sendVerifyCode();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
