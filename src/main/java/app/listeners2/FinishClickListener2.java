/*
 * Click listener that finishes the choice activity it was constructed with, then reports the click
 * to the analytics auto-track helper.
 */
package app.listeners2;

import android.view.View;

import app.ui8.ChoiceActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FinishClickListener2 implements View.OnClickListener{

    public final ChoiceActivity owner;

    public FinishClickListener2(ChoiceActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //关闭当前
        owner.finish();
        // Tracking still runs, because finish() only schedules the close.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
