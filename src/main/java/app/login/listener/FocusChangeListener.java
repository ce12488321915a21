/*
 * Gaining focus on the name input clears it, resets its color and reports the edit; losing focus
 * starts registration through the owner with argument 0.
 */
package app.login.listener;

import android.view.View;

import com.beldetia.report.LoginRegisterNewReportUtils;

import app.login.ui.ProfileSetupActivity;

public class FocusChangeListener implements View.OnFocusChangeListener {

    public final ProfileSetupActivity owner;

    public FocusChangeListener(ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Any name already shown is wiped on every focus gain, so refocusing discards the
            // earlier text.
            owner.nameInput.setText("");
            owner.nameInput.setTextColor(ProfileSetupActivity.colorText);
            LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_PROFILE, LoginRegisterNewReportUtils.ButtonName.UPDATE_NAME);
        } else {
            owner.submitRegister(0);
        }
    }
}
