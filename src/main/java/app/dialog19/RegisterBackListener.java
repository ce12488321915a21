/*
 * Phone input callbacks for the third phone login screen. Validity toggles the given button, the
 * next action opens the city picker for a result, and nonzero error codes become toasts.
 */
package app.dialog19;

import app.login.CityPickerActivity;
import app.login.PhoneLoginActivity3;
import app.ui.GradientButton;
import app.ui.PhoneLoginView;

import app.util3.ToastUtils;

public class RegisterBackListener implements PhoneLoginView.PhoneInputListener {
    public final PhoneLoginActivity3 activity;
    public final GradientButton button;

    public RegisterBackListener(PhoneLoginActivity3 activity, GradientButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onValidChanged(boolean valid) {
        button.setEnabled(valid);
    }

    @Override
    public void onNext() {
        // Uses request code 2305, the same code the other phone input listeners in this package
        // use, together with the activity's mode.
        CityPickerActivity.launchForResult(activity, 2305, activity.mode);
    }

    @Override
    public void onError(int errorCode) {
        if (errorCode != 0) {
            ToastUtils.showToast(activity, errorCode, 0);
        }
    }
}
