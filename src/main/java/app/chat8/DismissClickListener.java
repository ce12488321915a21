/*
 * Handles the cancelling button of the security dialog by closing it and clearing the host's
 * reference, without sending any request.
 */
package app.chat8;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final GroupDetailActivity.ItemHandler owner;

    public DismissClickListener(final GroupDetailActivity.ItemHandler owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // The reference is cleared after dismissing, so the host stops holding a closed dialog.
        owner.activity.securityHelper.dismiss();
        owner.activity.securityHelper = null;
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
