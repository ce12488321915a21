/*
 * Dialog button listener whose only effect is passing the dialog and the pressed button index to
 * the auto-track helper; the adapter argument is not stored.
 */
package user.list;

import android.content.DialogInterface;

import com.beldetia.user.adapter.LiveReplayAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ReplayDialogClickListener implements DialogInterface.OnClickListener {

    public ReplayDialogClickListener(LiveReplayAdapter adapter) {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
