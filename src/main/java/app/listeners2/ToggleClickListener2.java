package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.BottomDialog;

public class ToggleClickListener2 implements View.OnClickListener {
    public final BottomDialog page;

    public ToggleClickListener2(BottomDialog webDialog2) {
        this.page = webDialog2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (page.expanded) {
            BottomDialog.collapse(page);
        } else {
            page.expand();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
