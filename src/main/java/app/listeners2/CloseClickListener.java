package app.listeners2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui8.HelpActivity;

public class CloseClickListener implements View.OnClickListener {

    public final HelpActivity activity;

    public CloseClickListener(HelpActivity helpActivity) {
        this.activity = helpActivity;

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
