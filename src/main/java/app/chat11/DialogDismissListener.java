package app.chat11;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * A dialog button that only closes its dialog. DISMISS_LOG and INSTANCE also track the click;
 * DISMISS_PLAIN does not.
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener DISMISS_LOG = new DialogDismissListener(true);
    public static final DialogDismissListener INSTANCE = DISMISS_LOG;
    public static final DialogDismissListener DISMISS_PLAIN = new DialogDismissListener(false);

    public final boolean tracked;

    public DialogDismissListener(boolean tracked) {
        this.tracked = tracked;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (tracked) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }
}
