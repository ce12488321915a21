/*
 * Empties the editor of the subscription content dialog; its text watcher then refreshes the
 * counter.
 */
package listener;

import android.view.View;

import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionEditorContentDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EditorClearClickListener implements View.OnClickListener {

    private final AnchorSubscriptionEditorContentDialog dialog;

    public EditorClearClickListener(AnchorSubscriptionEditorContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.contentEditText.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
