/*
 * Click listener that releases the owning dialog's video player, asks the dialog's listener to
 * close, and then reports the click to the Sensors Data auto-track helper.
 */
package app.dialog14;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.click2.DismissListener;

// Handler for clicks on the title view, which closes the dialog
public class ClickHandler implements View.OnClickListener {
    public final VideoDialog dialog;

    public ClickHandler(VideoDialog owner) {
        this.dialog = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The player is released before onClose so its callbacks are detached first; listener must
        // be set and be a DismissListener, or the next line throws.
        VideoDialog.releasePlayer(dialog);
        ((DismissListener) dialog.listener).onClose();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
