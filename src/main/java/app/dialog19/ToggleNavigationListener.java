/*
 * Phone-input listener for the phone login screen. A validity change toggles the given button. The
 * next action sends report 16 and opens the city picker for a result with request code 2305 and
 * the screen's mode. A nonzero error value shows a toast with that value, while 0 shows nothing.
 */
package app.dialog19;

import app.login.CityPickerActivity;
import app.login.PhoneLoginActivity;
import app.ui.GradientButton;
import app.ui.PhoneLoginView;
import app.util3.ToastUtils;
import app.session.ApiClient;

public class ToggleNavigationListener implements PhoneLoginView.PhoneInputListener {
    public final PhoneLoginActivity activity;
    public final GradientButton toggle;

    public ToggleNavigationListener(PhoneLoginActivity phoneLoginActivity, GradientButton gradientButton) {
        this.activity = phoneLoginActivity;
        this.toggle = gradientButton;
    }

    @Override
    public void onValidChanged(boolean z) {
        this.toggle.setEnabled(z);
    }

    @Override
    public void onNext() {
        ApiClient.report(1, 16, 0, "");
        CityPickerActivity.launchForResult(this.activity, 2305, this.activity.mode);
    }

    @Override
    public void onError(int i) {
        if (i != 0) {
            ToastUtils.showToast(this.activity, i, 0);
        }
    }
}
