/*
 * Handles the confirming button of the host's security dialog. It closes the dialog and clears the
 * reference, shows a loading indicator, then sends a QueryOrderRequest for the group owner's
 * userId. ResponseCallback later dismisses the loading indicator and applies the reply.
 */
package app.chat8;

import android.content.DialogInterface;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.request13.QueryOrderRequest;

public class SubmitClickListener implements DialogInterface.OnClickListener {
    public final GroupDetailActivity.ItemHandler owner;

    public SubmitClickListener(final GroupDetailActivity.ItemHandler owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // securityHelper must still be non-null when the button is clicked, because dismiss is
        // called on it without a check.
        owner.activity.securityHelper.dismiss();
        owner.activity.securityHelper = null;
        owner.activity.showLoading();
        final String userId = owner.activity.groupDetail.getDetail().userId;
        final ResponseCallback responseCallback = new ResponseCallback(owner.activity);
        HttpManager.getInstance().execute(new QueryOrderRequest(userId, responseCallback));
        // The trackDialog call receives the same dialog and button index, after the request has
        // been queued.
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, n);
    }
}
