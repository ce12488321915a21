/*
 * Handles a tap that first clears the keyboard, the emoji panel and the tag hint on the host
 * fragment, then either asks for the media permissions or opens the image picker, and finally
 * reports the click.
 */
package app.listeners;

import android.view.View;

import app.dialog6.PermissionHelper;
import app.share.LivePrepareFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionRequestClickListener implements View.OnClickListener {

    public final LivePrepareFragment host;

    public PermissionRequestClickListener(LivePrepareFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        host.hideKeyboard();
        host.hideEmojiPanel();
        LivePrepareFragment.resetTagHint(host);

        // Any single denied media permission sends the whole set to requestPermissions with
        // request code 2; the picker opens only once none is denied.
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            host.requestPermissions(PermissionHelper.getMediaPermissions(), 2);
        } else {
            host.launchImagePicker();
        }
        // Event 103 is reported on both branches, whether or not permission was requested.
        host.reportEvent(103);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
