/*
 * Click handler for the add dialog. It submits the owning dialog, then reports the click to the
 * analytics auto-tracker.
 */
package keyblock;

import android.view.View;

import com.galvatix.video.chat.keyblock.KeyBlockAddDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class KeyBlockAddClickListener implements View.OnClickListener {
    public final KeyBlockAddDialog dialog;

    public KeyBlockAddClickListener(KeyBlockAddDialog keyBlockAddDialog) {
        this.dialog = keyBlockAddDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Submit runs first, so the tracking call happens only after the dialog's submit logic
        // returns.
        this.dialog.submit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
