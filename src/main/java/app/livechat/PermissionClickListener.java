/*
 * Click handler that disables the host activity's call controls, clears permissionRequested, and
 * then requests every permission in PermissionHelper.permissionsAll with request code 7. The
 * system delivers the outcome to the activity's onRequestPermissionsResult with that code.
 */
package app.livechat;

import android.view.View;

import androidx.core.app.ActivityCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog6.PermissionHelper;

public class PermissionClickListener implements View.OnClickListener {
    public final LiveReplayFragment fragment;

    public PermissionClickListener(LiveReplayFragment callFragment) {
        this.fragment = callFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.fragment.hostActivity.callController.setControlsEnabled(false);
        LiveReplayFragment callFragment = this.fragment;
        callFragment.permissionRequested = false;
        ActivityCompat.requestPermissions(callFragment.hostActivity, PermissionHelper.permissionsAll, 7);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
