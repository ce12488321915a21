/*
 * Dismisses the given dialog and reports the click to Sensors Data auto-tracking. The type value
 * selects a branch, but every branch, including the default, does the same two steps, so every
 * type behaves alike; DialogBuilder passes 1 for its cancel view.
 */
package app.legion.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.dialog9.SafeDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final int type;
    public final SafeDialog dialog;

    public DismissClickListener(SafeDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 1:
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            default:
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }
}
