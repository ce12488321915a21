/*
 * Handles the Next button on the profile-setup page. When the submit button is enabled, it records
 * the login type, marks the click in preferences and reports a register-profile event. Outside the
 * debounce window it then validates the nickname. A non-zero outcome shows one toast per failure
 * code. A valid name that differs from the page's stored nickname starts registration through
 * submitRegister(2) behind a loading view. An unchanged name instead opens a ChoiceDialog,
 * replacing any dialog already held in datePicker.
 */
package app.login.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import analytics.Analytics;
import app.content.NameValidator;
import app.core3.AppManager;
import app.dialog.ChoiceDialog;
import app.dialog9.SafeDialog;
import app.login.ui.ProfileSetupActivity;
import app.session.UserManager;
import app.support2.Preferences;
import app.util3.ToastUtils;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class RegisterNextClickListener implements View.OnClickListener {
    public final ProfileSetupActivity page;

    public RegisterNextClickListener(ProfileSetupActivity profileSetupActivity) {
        this.page = profileSetupActivity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int validate;
        // With the button disabled, analytics, preference marking and validation are all skipped,
        // but the view click is still tracked at the end.
        if (this.page.submitButton.isEnabled()) {
            Analytics.recordLoginType(UserManager.instance.getCurrentUser().loginType.value);
            Preferences.getInstance(AppManager.getAppContext()).markProfileNextClicked();

            //数据埋点
            LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_PROFILE, LoginRegisterNewReportUtils.ButtonName.NEXT);

            // The debounce check sits after the analytics calls, so rapid repeated taps still each
            // record the login type and report the event.
            if (!CommonsSDK.isFastClick(this.page.lastTimestamp)) {
                this.page.lastTimestamp = System.currentTimeMillis();
                int validate2 = NameValidator.validate(this.page.nameInput.getText().toString());
                // NameValidator codes 1, 2 and 3 pass straight through. For any other code, an
                // empty derived string gives 4; otherwise profileComplete picks between 5 (false)
                // and 0 (true), and 0 means accepted.
                if (validate2 != 1) {
                    if (validate2 != 2) {
                        if (validate2 != 3) {
                            byte[] bytes = {36};
                            byte[] mask = {21, -119};
                            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                                if (j >= mask.length) {
                                    j = 0;
                                }
                                bytes[i] ^= mask[j];
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (!TextUtils.isEmpty(new String(bytes, charset))) {
                                validate = !this.page.profileComplete ? 5 : 0;
                            } else {
                                validate = 4;
                            }
                        } else {
                            validate = 3;
                        }
                    } else {
                        validate = 2;
                    }
                } else {
                    validate = 1;
                }
                if (validate != 0) {
                    // Codes 1 and 2 share one message, and a code outside 1 to 5 shows nothing.
                    switch (validate) {
                        case 1:
                        case 2:
                            ToastUtils.showToast(this.page, R.string.dpl, Toast.LENGTH_SHORT);
                            break;
                        case 3:
                            ToastUtils.showToast(this.page, R.string.dpm, Toast.LENGTH_SHORT);
                            break;
                        case 5:
                            ToastUtils.showToast(this.page, R.string.ark, Toast.LENGTH_SHORT);
                            break;
                        case 4:
                            ToastUtils.showToast(this.page, R.string.cym, Toast.LENGTH_SHORT);
                            break;
                        default:
                            break;
                    }
                } else if (!TextUtils.equals(this.page.nameInput.getText().toString(), this.page.nickname)) {
                    this.page.showLoading();
                    this.page.submitRegister(2);
                } else {
                    // Any previous dialog is dismissed and cleared first, so the page holds at
                    // most one open dialog in datePicker.
                    SafeDialog safeDialog = this.page.datePicker;
                    if (safeDialog != null) {
                        safeDialog.dismiss();
                        this.page.datePicker = null;
                    }
                    // DialogSettings is an inner class of the activity, so it is created through
                    // the page instance.
                    this.page.datePicker = new ChoiceDialog(this.page, this.page.new DialogSettings(false, ""));
                    this.page.datePicker.show();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
