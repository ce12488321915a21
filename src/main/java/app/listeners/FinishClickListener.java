/*
 * On click, finishes the activity that hosts the clip picker fragment and then reports the click
 * to the analytics tracker.
 */
package app.listeners;

import android.view.View;

import app.share.ClipPickerFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FinishClickListener implements View.OnClickListener {
    
    public final ClipPickerFragment owner;

    public FinishClickListener(ClipPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // This finishes the hosting activity rather than removing only the fragment, so the whole
        // picker screen closes.
        owner.getActivity().finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
