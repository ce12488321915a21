/*
 * Handles the submit tap on the profile screen: it shows loading, starts registration through the
 * owner with argument 1, and sends a report only when userInfo is present. Click tracking runs
 * last on every tap.
 */
package app.login.listener;

import android.view.View;

import com.beldetia.user.login.presenter.ILoginRunner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.session.ApiClient;

import app.login.ui.ProfileSetupActivity;

public class ReportSubmitClickListener implements View.OnClickListener {

    public final ProfileSetupActivity owner;

    public ReportSubmitClickListener(ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        owner.showLoading();
        owner.submitRegister(1);
        if (owner.userInfo != null) {
            ILoginRunner.LOGIN_TYPE loginType = owner.userInfo.loginType;
            // Third-party logins report kind 1 and all others 3; each option flag below is sent as
            // 1 when set and 2 when not.
            int loginKind = loginType.isThirdParty ? 1 : 3;
            ApiClient.reportLogin(3, loginKind, ApiClient.toLoginCode(loginType), 2, owner.optionA ? 1 : 2, owner.optionB ? 1 : 2, ApiClient.encodeName(owner.userInfo.safeName), owner.optionC ? 1 : 2);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
