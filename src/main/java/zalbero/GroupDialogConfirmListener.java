/*
 * Dialog button handler that closes the fragment's dialog, drops the fragment's reference to it,
 * and then reports the click to analytics.
 */
package zalbero;

import android.content.DialogInterface;

import com.beldetia.user.fra.GroupFra;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GroupDialogConfirmListener implements DialogInterface.OnClickListener {
    public final GroupFra fragment;

    public GroupDialogConfirmListener(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss must run before the field is cleared, because after that the dialog can no
        // longer be reached through the fragment.
        this.fragment.securityUtil.dismiss();
        this.fragment.securityUtil = null;
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
