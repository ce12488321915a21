/*
 * Handles the password-confirm button on PasswordSetActivity. It debounces taps and reports an
 * analytics event for mode 3 or 4. When the button is enabled and the password passes validation,
 * it submits the password in one of two ways. Mode 3 fills a copy of the current user and runs
 * login flow 106 with a RegisterPasswordResultCallback. Every other mode passes a copy to
 * SetPasswordTask on the shared background executor with a RegisterFlowResultCallback. It reads
 * and writes the page's fields directly, so lastTimestamp is shared state with the activity.
 */
package app.login.listener;

import android.view.View;

import app.session.ApiClient;
import app.factory.LoginRunnerFactory;
import app.login.ui.PasswordSetActivity;
import app.login.ui.RegisterFlowResultCallback;
import app.login.ui.RegisterPasswordResultCallback;
import app.request11.BaseLoginFlow;
import app.session.UserManager;
import app.session.UserProfile;
import login.task.SetPasswordTask;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class LoginClickListener implements View.OnClickListener {
    public final PasswordSetActivity page;

    public LoginClickListener(PasswordSetActivity passwordSetActivity) {
        this.page = passwordSetActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rejected fast tap still records the click event, but returns before lastTimestamp is
        // updated, so the debounce window keeps counting from the last accepted tap.
        if (CommonsSDK.isFastClick(this.page.lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        this.page.lastTimestamp = System.currentTimeMillis();
        if (this.page.mode4 == 4) {
            ApiClient.report(3, 1);
        } else if (this.page.mode4 == 3) {
            ApiClient.report(1, 1);
        }
        if (this.page.nextButton.isEnabled() && this.page.passwordView.validateInput()) {
            this.page.hideKeyboard();
            this.page.showLoading();
            if (this.page.mode4 == 3) {
                // Works on a clone rather than on the instance held by UserManager, then sets
                // phone, token, extra and the entered password on it.
                UserProfile user = UserManager.instance.getCurrentUser().clone();
                user.phone = this.page.phone;
                user.token = this.page.token;
                user.coverUrl = this.page.extra;
                user.password = this.page.passwordView.getPassword();
                BaseLoginFlow flow = LoginRunnerFactory.create(106);
                // Throws NullPointerException here if the factory gives no flow for 106, before
                // launch is attempted.
                Objects.requireNonNull(flow);
                flow.launch(this.page, user, new RegisterPasswordResultCallback(this.page, user), false);
            } else {
                UserProfile user2 = UserManager.instance.getCurrentUser().clone();
                // Modes 1 and 2 change only the password, while mode 4 also carries phone, token
                // and extra; any other mode sends the copy with no fields changed.
                if (this.page.mode4 == 2 || this.page.mode4 == 1) {
                    user2.password = this.page.passwordView.getPassword();
                } else if (this.page.mode4 == 4) {
                    user2.phone = this.page.phone;
                    user2.token = this.page.token;
                    user2.coverUrl = this.page.extra;
                    user2.password = this.page.passwordView.getPassword();
                }
                RegisterFlowResultCallback callback = new RegisterFlowResultCallback(this.page);
                BaseLoginFlow.backgroundExecutor.execute(new SetPasswordTask(user2, callback));
            }
        }
        // Runs on every tap that passes the debounce, including invalid input, so each such tap is
        // tracked exactly once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
