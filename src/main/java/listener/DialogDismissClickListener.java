/*
 * Closes the editor-content dialog on click and then reports the click to the Sensors Data
 * auto-tracker.
 */
package listener;

import android.view.View;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionEditorContentDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogDismissClickListener implements View.OnClickListener {

    private final AnchorSubscriptionEditorContentDialog dialog;

    public DialogDismissClickListener(AnchorSubscriptionEditorContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        // Tracking runs after dismiss on every click, so each close is also recorded as a view
        // click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
