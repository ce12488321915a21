/*
 * Connects the phone input on the login screen to the owner: validity toggles the submit button,
 * next opens the city picker with request code 2305 and mode3, and nonzero errors show a toast.
 */
package app.login.listener;

import com.beldetia.live.utils.CommonsSDK;

import app.ui.PhoneLoginView;

import app.login.CityPickerActivity;

import app.login.ui.PhoneLoginActivity;

import app.util3.ToastUtils;

public class VerifyCallback implements PhoneLoginView.PhoneInputListener {

    public final PhoneLoginActivity owner;

    public VerifyCallback(PhoneLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onValidChanged(boolean isValid) {
        owner.submitButton.setEnabled(isValid);
    }

    @Override
    public void onNext() {
        // The guard reads the owner's shared lastTimestamp, so a recent tap on another guarded
        // control on this screen blocks this one too.
        if (CommonsSDK.isFastClick(owner.lastTimestamp)) {
            return;
        }
        owner.lastTimestamp = System.currentTimeMillis();
        CityPickerActivity.launchForResult(owner, 2305, owner.mode3);
    }

    @Override
    public void onError(int errorType) {
        // An errorType of 0 shows nothing; any other value is passed straight to the toast helper.
        if (errorType != 0) {
            ToastUtils.showToast(owner, errorType, 0);
        }
    }
}
