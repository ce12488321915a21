package app.live.ui3;

import android.view.View;

import app.dialog9.SafeDialog;
import app.login.entry.SobotChatHelper;
import app.main.AccountSettingsActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogButtonListener implements View.OnClickListener {
    public final SafeDialog dialog;
    public final AccountSettingsActivity activity;


    public DialogButtonListener(AccountSettingsActivity chatLive, SafeDialog dialogLogout) {
        this.activity = chatLive;this.dialog = dialogLogout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SobotChatHelper.INSTANCE.startChat(this.activity, 1);
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
