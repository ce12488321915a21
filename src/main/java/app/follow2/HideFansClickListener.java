/*
 * Opens a HideFansSettingDialog on tap, keeping at most one open at a time by holding it in
 * room.fansDialog. The dialog's cancel and dismiss listeners set that field back to null, which is
 * what lets a later tap open a new dialog.
 */
package app.follow2;

import com.plusme.live.R;
import app.res.ResourceProvider;
import android.content.DialogInterface;
import android.view.View;

import com.beldetia.live.activity.dialog.HideFansSettingDialog;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HideFansClickListener implements View.OnClickListener {

    public final PrivacySettingsActivity room;

    public HideFansClickListener(PrivacySettingsActivity room2) {
        this.room = room2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // While a dialog is still held in the field, the tap is only tracked and nothing else
        // happens.
        if (this.room.fansDialog != null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        PrivacySettingsActivity activity = this.room;
        // The dialog's initial checked state is the inverse of isAmountSet.
        boolean checked = !this.room.isAmountSet;
        activity.fansDialog = new HideFansSettingDialog(activity, checked, new HideFansSettingDialog.FansToggleListener() {
            @Override
            public void onFansSetSuccess(boolean isHide) {
                // The new setting is kept and the row's label follows it.
                HideFansClickListener.this.room.isAmountSet = isHide;
                HideFansClickListener.this.room.amountText.setAppText(
                        ResourceProvider.getInstance().getString(isHide ? R.string.cjz : R.string.cka));
            }
        });
        LMDialogProxy dialog = this.room.fansDialog;
        // Both listeners clear the field, so it is reset whichever way the dialog closes. Without
        // them, every later tap would return at the early check.
        dialog.cancelListener = (new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                HideFansClickListener.this.room.fansDialog = null;
            }
        });
        dialog.dismissListener = (new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                HideFansClickListener.this.room.fansDialog = null;
            }
        });
        dialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
