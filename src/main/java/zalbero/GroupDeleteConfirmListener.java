/*
 * Positive-button handler for the group dialog. It closes and forgets the dialog, shows loading,
 * then sends a QueryStatusRequest whose reply goes to GroupResponseCallback.
 */
package zalbero;

import android.content.DialogInterface;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.GroupFra;
import com.beldetia.user.fra.GroupResponseCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.request13.QueryStatusRequest;

public class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final GroupFra fragment;

    public GroupDeleteConfirmListener(GroupFra fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.securityUtil.dismiss();
        this.fragment.securityUtil = null;
        // Loading is shown before the request is executed, so it is already visible while the
        // request is in flight.
        this.fragment.showLoading();
        GroupResponseCallback callback = new GroupResponseCallback(this.fragment);
        QueryStatusRequest r = new QueryStatusRequest(callback);
        HttpManager.getInstance().execute(r);
        // Analytics tracking comes last, after the request has been handed to HttpManager.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
