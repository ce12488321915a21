/*
 * Opens the date picker preset to the owner's stored birthYear, birthMonth and birthDay, with
 * BirthSelectCallback receiving the chosen date. Each tap that passes the fast-click guard also
 * sets optionC, which is later reported as 1.
 */
package app.login.listener;

import android.view.View;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.join.DatePickerDialog2;

import app.login.ui.ProfileSetupActivity;

public class BirthClickListener implements View.OnClickListener {

    public final ProfileSetupActivity owner;

    public BirthClickListener(ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!CommonsSDK.isFastClick(owner.lastTimestamp)) {
            owner.lastTimestamp = System.currentTimeMillis();
            owner.optionC = true;
            owner.hideKeyboard();
            DatePickerDialog2 picker = new DatePickerDialog2(owner, owner.birthYear, owner.birthMonth, owner.birthDay, false);
            // The listener is attached before show, so the dialog already has its callback when
            // the user can first pick a date.
            picker.listener = new BirthSelectCallback(owner);
            picker.show();
        }
        // Clearing focus and reporting happen on every tap, including fast taps that opened no
        // picker.
        owner.nameInput.clearFocus();
        LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_PROFILE, LoginRegisterNewReportUtils.ButtonName.UPDATE_BIRTH);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
