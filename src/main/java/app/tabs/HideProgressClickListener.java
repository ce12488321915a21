package app.tabs;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.panel.TabbedListDialog;

/** Closes the grid of all tabs that ShowProgressClickListener opened. */
public final class HideProgressClickListener implements View.OnClickListener {
    public final TabbedListDialog dialog;

    public HideProgressClickListener(TabbedListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (dialog.rootLayout != null) {
            dialog.rootLayout.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
