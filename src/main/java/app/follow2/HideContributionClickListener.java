/*
 * Opens a HideContributionListDialog on tap, keeping at most one open at a time through
 * room.contributionDialog. The dialog's cancel and dismiss listeners set that field back to null
 * so that a later tap can open a new dialog.
 */
package app.follow2;

import com.plusme.live.R;
import app.res.ResourceProvider;
import android.content.DialogInterface;
import android.view.View;

import com.beldetia.live.activity.dialog.HideContributionListDialog;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HideContributionClickListener implements View.OnClickListener {

    public final PrivacySettingsActivity room;

    public HideContributionClickListener(PrivacySettingsActivity room2) {
        this.room = room2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // While a dialog is still held, the tap is only tracked.
        if (this.room.contributionDialog != null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        PrivacySettingsActivity activity = this.room;
        // The dialog starts checked when isContributionSet is false, and unchecked when it is true.
        boolean checked = !this.room.isContributionSet;
        activity.contributionDialog = new HideContributionListDialog(activity,
                checked, new HideContributionListDialog.ContributionToggleListener() {
            @Override
            public void onSetSuccess(boolean isHide) {
                // The new setting is kept and the row's label follows it.
                HideContributionClickListener.this.room.isContributionSet = isHide;
                HideContributionClickListener.this.room.contributionOnText.setAppText(
                        ResourceProvider.getInstance().getString(isHide ? R.string.bpf : R.string.bpg));
            }
        });
        LMDialogProxy dialog = this.room.contributionDialog;
        // Both listeners reset the field, so the dialog is released however it closes. Without
        // this reset, every later tap would stop at the early check.
        dialog.cancelListener = (new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                HideContributionClickListener.this.room.contributionDialog = null;
            }
        });
        dialog.dismissListener = (new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                HideContributionClickListener.this.room.contributionDialog = null;
            }
        });
        dialog.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
