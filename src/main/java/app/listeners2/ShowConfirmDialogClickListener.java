/*
 * Shows the clear confirmation dialog on the notice list screen. The dialog is kept in
 * sessionHelper, and ClearDialogClickListener and ClearDialogDismissListener both set that field
 * back to null. So taps while the dialog exists do nothing, and a new dialog is built afterwards.
 */
package app.listeners2;

import android.view.View;

import com.beldetia.security.util.CustomAlertDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.NoticeListActivity;

/**
 * 显示确认对话框执行监听
 */
public class ShowConfirmDialogClickListener implements View.OnClickListener {
    public final NoticeListActivity dialog;

    public ShowConfirmDialogClickListener(NoticeListActivity activity) {
        this.dialog = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 显示确认清空界面
        if (dialog.sessionHelper == null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(dialog);
            builder.setMessage(R.string.ioi);
            builder.setPositiveButton(R.string.cqi, new ClearDialogClickListener(dialog));
            CustomAlertDialog alertDialog = builder.create();
            // The dialog is stored before show, so a quick second tap finds the field set and
            // doesn't open a duplicate.
            dialog.sessionHelper = alertDialog;
            alertDialog.dismissListener = new ClearDialogDismissListener(dialog);
            alertDialog.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
