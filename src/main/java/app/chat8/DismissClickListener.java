/*
 * Handles the cancelling button of the security dialog by closing it and clearing the host's
 * reference, without sending any request.
 */
package app.chat8;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final ActionHolder owner;

    public DismissClickListener(final ActionHolder owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // The reference is cleared after dismissing, so the host stops holding a closed dialog.
        owner.host.securityHelper.dismiss();
        owner.host.securityHelper = null;
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
