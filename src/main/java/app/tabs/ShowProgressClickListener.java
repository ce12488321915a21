package app.tabs;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.panel.TabbedListDialog;

/** The panel's "more" button: shows the grid of all tabs over the pager. */
public final class ShowProgressClickListener implements View.OnClickListener {
    public final TabbedListDialog dialog;

    public ShowProgressClickListener(TabbedListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (dialog.rootLayout != null) {
            dialog.rootLayout.setVisibility(View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
