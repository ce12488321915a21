/*
 * A click listener for buttons of a Dialog2. The int given at construction picks a branch, but
 * every branch dismisses the dialog and then reports the click to the analytics tracker.
 */
package app.dialog20;

import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog2 dialog;
    
    public DialogClickListener(Dialog2 dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0, 1 and 2, and any other value, all take the same path, so the kind does not
        // change the outcome.
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 1:
            default:
                this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 2:
                this.dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }
}
