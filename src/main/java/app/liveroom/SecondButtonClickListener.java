/*
 * Handles a click on the invite dialog's second button. It flips the checked state, then reports
 * an event with the target id, source page, three decoded labels and member count, and last hands
 * the click to the analytics helper.
 */
package app.liveroom;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feed2.GroupInviteDialog;
import app.util.CryptoTables;

public class SecondButtonClickListener implements View.OnClickListener {
    public final GroupInviteDialog dialog;

    public SecondButtonClickListener(GroupInviteDialog groupInviteDialog) {
        this.dialog = groupInviteDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        GroupInviteDialog.toggleChecked(this.dialog);
        // Here the report comes after toggleChecked, which is the reverse of the order in
        // FirstButtonClickListener.
        EventReporter.report(this.dialog.targetId, this.dialog.fromPage, CryptoTables.codec.decode(new byte[]{-87}, new byte[]{-101, -75}), CryptoTables.codec.decode(new byte[]{30}, new byte[0]), CryptoTables.codec.decode(new byte[]{-2}, new byte[]{-51, -21}), this.dialog.memberCount);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
