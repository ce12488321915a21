/*
 * Reports a click event with the dialog's targetId, fromPage and memberCount, then acts through
 * the dialog's callback. If a gift is set it goes to onGiftSelected; otherwise onDismiss is
 * called. The dialog is closed in both cases, and the view is then passed to the analytics click
 * tracker.
 */
package app.feed2;

import android.view.View;

import app.crypto.XorCodec;
import app.liveroom.EventReporter;
import app.util.CryptoTables;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClickListener implements View.OnClickListener {

    public final GroupInviteDialog groupInviteDialog;

    public ClickListener(GroupInviteDialog dialog) {
        this.groupInviteDialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        XorCodec codec = CryptoTables.codec;
        EventReporter.report(groupInviteDialog.targetId, groupInviteDialog.fromPage, codec.decode(new byte[]{51}, new byte[]{}), codec.decode(new byte[]{23}, new byte[]{39, 58}), codec.decode(new byte[]{97}, new byte[]{}), groupInviteDialog.memberCount);
        if (groupInviteDialog.callback != null) {
            // The gift branch and the onDismiss branch exclude each other, so one click never
            // fires both callback methods.
            if (groupInviteDialog.gift != null) {
                groupInviteDialog.callback.onGiftSelected(groupInviteDialog.gift);
                // The extra call with string resource ckh happens only after a gift was passed on,
                // and only when detail exists and its likes equals its following.
                if (groupInviteDialog.detail != null && groupInviteDialog.detail.likes == groupInviteDialog.detail.following)
                    androidx.appcompat.view.menu.a_2.x(R.string.ckh, groupInviteDialog.context, 0);
            } else {
                groupInviteDialog.callback.onDismiss();
            }
            // Dismissal is inside the callback check, so with no callback set the dialog stays
            // open after the click.
            groupInviteDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
