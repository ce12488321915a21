/*
 * Opens the photo-source dialog on the profile screen, behind a fast-click guard on the owner's
 * shared lastTimestamp. The uploader and picker are created on first use and kept on the owner, so
 * later taps reuse them. Which dialog appears depends on the device id's last hex digit and a
 * region check. Clearing name focus, the register report and click tracking run on every tap,
 * including ones the guard suppresses.
 */
package app.login.listener;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.user.login.presenter.ILoginRunner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.session.ApiClient;

import app.login.ui.ProfileSetupActivity;
import app.login.ui.LoadStateCallback;

import app.download4.ImageUploader;

import app.crop2.ImagePicker;

import app.core3.AppManager;

import app.letter.service.DeviceInfo2;

import app.dialog20.DialogHelper;
import app.dialog20.ShareOptionsDialog;

public class AddPhotoClickListener implements View.OnClickListener {

    public final ProfileSetupActivity owner;

    public AddPhotoClickListener(ProfileSetupActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!CommonsSDK.isFastClick(owner.lastTimestamp)) {
            if (owner.userInfo != null) {
                ILoginRunner.LOGIN_TYPE loginType = owner.userInfo.loginType;
                ApiClient.reportLogin(5, loginType.isThirdParty ? 1 : 3, ApiClient.toLoginCode(loginType), 0, owner.optionA ? 1 : 2, owner.optionB ? 1 : 2, ApiClient.encodeName(owner.userInfo.safeName), owner.optionC ? 1 : 2);
            }
            // Stamping the time here makes a second tap inside the fast-click window skip the
            // whole dialog branch.
            owner.lastTimestamp = System.currentTimeMillis();
            owner.hideKeyboard();
            if (owner.photoUploader == null) {
                owner.photoUploader = new ImageUploader(owner, new LoadStateCallback(owner));
            }
            if (owner.pendingPhoto == null) {
                owner.pendingPhoto = new ImagePicker(owner);
            }

            // The dialog variant depends on the parity of the device id's last hex digit
            boolean evenId = false;
            String deviceId = CommonsSDK.getDeviceId(AppManager.application);
            if (!TextUtils.isEmpty(deviceId)) {
                try {
                    // Example: an id ending in "a" parses to 10, which is even, so evenId is true;
                    // an id ending in "7" gives false. A last character that is not hex throws and
                    // is caught, leaving evenId false, as does an empty id.
                    evenId = Integer.parseInt(deviceId.substring(deviceId.length() - 1), 16) % 2 == 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // An odd, empty or unparsable id combined with the special region opens
            // ShareOptionsDialog with RemoteViewUpdater. Every other case opens the helper's
            // dialog with a DatePickerHolder callback.
            if (!evenId && DeviceInfo2.isSpecialCode(DeviceInfo2.getRegion())) {
                new ShareOptionsDialog(owner, owner.pendingPhoto, new RemoteViewUpdater(owner), null, 1).show();
            } else {
                DialogHelper.showShareDialog(owner, owner.pendingPhoto, new DatePickerHolder(owner), null).show();
            }
        }
        owner.nameInput.clearFocus();
        LoginRegisterNewReportUtils.report(LoginRegisterNewReportUtils.Position.REGISTER_PROFILE,
                LoginRegisterNewReportUtils.ButtonName.ADD_PHOTO);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
