package app.dialog;

import android.text.TextUtils;
import android.view.View;

import app.download4.AppConfig;
import app.login.ui.ProfileSetupActivity;
import app.session.UserProfile;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogButtonListener implements View.OnClickListener {
    public final ChoiceDialog dialog;

    public DialogButtonListener(ChoiceDialog choiceDialog) {
        this.dialog = choiceDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.adj) {
            if (id == R.id.aeq) {
                if (this.dialog.listener != null) {
                    UserProfile profile = this.dialog.settings;
                    ProfileSetupActivity.ImagePickCallback callback =
                            ((ProfileSetupActivity.ImagePickCallback) this.dialog.listener);
                    if (callback.activity.datePicker != null && callback.activity.datePicker.isShowing()) {
                        callback.activity.datePicker.dismiss();
                        callback.activity.datePicker = null;
                    }

                    if (callback.checked) {
                        AppConfig.goToLogin(callback.activity, false);
                    } else if (!TextUtils.isEmpty(profile.wechatId)) {
                        callback.activity.nameInput.setText(profile.wechatId);
                    } else {
                        callback.activity.nameInput.setText(callback.value);
                    }
                }
            }
        } else if (this.dialog.listener != null) {
            ProfileSetupActivity.ImagePickCallback callback =
                    (ProfileSetupActivity.ImagePickCallback) this.dialog.listener;
            if (callback.activity.datePicker != null && callback.activity.datePicker.isShowing()) {
                callback.activity.datePicker.dismiss();
                callback.activity.datePicker = null;
            }
            callback.activity.nameInput.requestFocus();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
