/*
 * Runnable that carries a result code and a payload back to the phone verification screen. Code 1
 * reports success and puts the code input into loading state. It then fills the current user
 * profile with the screen's country, account and a blank password, and launches login runner 106.
 * Code 2 clears loading and input, reports the failure from the payload, shows an error, and opens
 * tip dialog 201. Any other code does nothing.
 */
package app.dialog19;

import app.factory.ErrorCodeHandler;
import app.factory.LoginRunnerFactory;
import app.live.ui2.UiUtils;
import app.login.PhoneVerifyActivity;
import app.session.UserManager;
import app.session.UserProfile;
import app.session.ApiClient;
import analytics.Analytics;

import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PhoneVerifyTask implements Runnable {
    public final int code;
    public final PhoneVerifyActivity presenter;
    /**
     * The payload is read only when code is 2. It may be a GraphRawObject carrying a server ret
     * value, an Integer, or anything else, and each kind is reported differently.
     */
    public final Object payload;

    public PhoneVerifyTask(PhoneVerifyActivity phoneVerifyActivity, int i, Object obj) {
        this.presenter = phoneVerifyActivity;
        this.code = i;
        this.payload = obj;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.code == 1) {
            ApiClient.report(1, 1, "");
            Analytics.trackStep(104);
            PhoneVerifyActivity phoneVerifyActivity = this.presenter;
            long timestamp = phoneVerifyActivity.lastTimestamp;
            byte[] resultBytes = {};
            byte[] resultKey = {78, 68};
            int i = 0;
            int keyIndex = 0;
            // The result label for the success report is built by XORing 3 byte positions with a
            // two-byte key that cycles back to index 0.
            while (i < 3) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                resultBytes[i] ^= resultKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            LoginRegisterNewReportUtils.reportResult(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.PHONE_VERIFI_CODE, new String(resultBytes, charset));
            this.presenter.codeInputView.setLoading(true);
            UserProfile profile = UserManager.instance.getCurrentUser().clone();
            // The profile from UserManager gets the screen's country name and code, and the
            // account value goes into coverUrl before login.
            profile.countryName = this.presenter.countryName;
            profile.countryCode = this.presenter.countryCode;
            profile.coverUrl = this.presenter.account;
            profile.password = "";
            // The runner receives the screen, the filled profile, and a callback that holds this
            // task and that profile, with false as the last flag. The return statement ends the
            // task here.
            LoginRunnerFactory.create(106).launch(this.presenter, profile, new androidx.media3.exoplayer.analytics.k_2(this, profile, 6), false);
            return;
        }
        if (this.code == 2) {
            // Loading is cleared and the typed code is emptied before any error is shown.
            this.presenter.dismissLoading();
            this.presenter.codeInputView.setLoading(false);
            this.presenter.codeInputView.clearInput();
            if (this.payload instanceof GraphRawObject) {
                GraphRawObject graphRawObject = (GraphRawObject) this.payload;
                int ret = graphRawObject.getRet();
                ApiClient.report(1, 2, "" + ret);
                // Ret 12015 uses string cai in its error display, while every other ret, such as
                // 500, uses fob. The ret value is also sent as the report detail, both here and
                // below.
                if (ret == 12015) {
                    UiUtils.showRetError(12015, ErrorCodeHandler.getInstance(), R.string.cai);
                } else {
                    UiUtils.showRetError(ret, ErrorCodeHandler.getInstance(), R.string.fob);
                }
                Analytics.trackStep(104);
                PhoneVerifyActivity phoneVerifyActivity = this.presenter;
                long timestamp = phoneVerifyActivity.lastTimestamp;
                LoginRegisterNewReportUtils.reportResult(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.PHONE_VERIFI_CODE, String.valueOf(ret));
            } else {
                // Without a GraphRawObject, the report carries the Integer payload, or the task
                // code, which is 2 here, when the payload is neither.
                if (this.payload instanceof Integer) {
                    int value = ((Integer) this.payload).intValue();
                    LoginRegisterNewReportUtils.reportResult(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.PHONE_VERIFI_CODE, String.valueOf(value));
                } else {
                    LoginRegisterNewReportUtils.reportResult(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.PHONE_VERIFI_CODE, String.valueOf(this.code));
                }
                // The error shown here is built from the task code, which is always 2 in this
                // branch.
                ErrorCodeHandler.getInstance().showError(R.string.fob, new ErrorCodeHandler.ErrorCode2(this.code));
                Analytics.trackStep(104);
                PhoneVerifyActivity phoneVerifyActivity2 = this.presenter;
                long timestamp2 = phoneVerifyActivity2.lastTimestamp;
            }
            // Both failure paths end by opening tip dialog 201 with argument 5.
            this.presenter.showTipDialog(201, 5);
        }
    }
}
