/*
 * Click handler that dismisses a YouTubeVideoListDialog and then passes the clicked view to
 * Sensors Data auto-tracking, with the same steps as DialogCloseListener.
 */
package videolist;

import android.view.View;

import com.galvatix.video.chat.youtube.uplive.dialog.YouTubeVideoListDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogDismissListener implements View.OnClickListener {
    public final YouTubeVideoListDialog dialog;

    public DialogDismissListener(YouTubeVideoListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        // The dismiss comes first and tracking second, so the click is reported even though the
        // dialog is already closing.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
