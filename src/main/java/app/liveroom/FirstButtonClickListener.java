/*
 * Handles a click on the invite dialog's first button. It reports an event with the dialog's
 * target id, source page, three decoded labels and member count, then flips the dialog's checked
 * state, and last hands the click to the analytics helper.
 */
package app.liveroom;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feed2.GroupInviteDialog;
import app.util.CryptoTables;

public class FirstButtonClickListener implements View.OnClickListener {
    public final GroupInviteDialog dialog;

    public FirstButtonClickListener(GroupInviteDialog groupInviteDialog) {
        this.dialog = groupInviteDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The report runs before toggleChecked, which is the reverse of the order in
        // SecondButtonClickListener.
        EventReporter.report(this.dialog.targetId, this.dialog.fromPage, CryptoTables.codec.decode(new byte[]{-60}, new byte[]{-10, 53}), CryptoTables.codec.decode(new byte[]{119}, new byte[0]), CryptoTables.codec.decode(new byte[]{101}, new byte[0]), this.dialog.memberCount);
        GroupInviteDialog.toggleChecked(this.dialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
