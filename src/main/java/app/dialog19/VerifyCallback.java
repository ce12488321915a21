/*
 * Reacts to the phone input view: a confirmed entry opens CityPickerActivity for a result with
 * request code 2305 and the activity's mode, and errors become toasts.
 */
package app.dialog19;

import app.login.CityPickerActivity;
import app.login.PhoneVerifyActivity;
import app.ui.PhoneLoginView;
import app.util3.ToastUtils;

public class VerifyCallback implements PhoneLoginView.PhoneInputListener {
    public final PhoneVerifyActivity activity;
    
    public VerifyCallback(PhoneVerifyActivity ma) {
        this.activity = ma;
    }

    @Override
    public void onNext() {
        CityPickerActivity.launchForResult(this.activity, 2305, this.activity.mode);
    }

    @Override
    public void onError(int resId) {
        // A resId of 0 means there is no message, so nothing is shown.
        if (resId != 0) {
            ToastUtils.showToast(this.activity, resId, 0);
        }
    }

    @Override
    public void onValidChanged(boolean valid) {
    }
}
