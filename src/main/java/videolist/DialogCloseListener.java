/*
 * Click handler that closes a YouTubeVideoListDialog and then reports the click to Sensors Data
 * auto-tracking.
 */
package videolist;

import android.view.View;

import com.galvatix.video.chat.youtube.uplive.dialog.YouTubeVideoListDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogCloseListener implements View.OnClickListener {

    public final YouTubeVideoListDialog dialog;

    public DialogCloseListener(YouTubeVideoListDialog dialog) {
        this.dialog = dialog;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(final View view) {
        // The dismiss runs before tracking, so the click is recorded after the dialog has been
        // asked to close.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
