/*
 * Submits from the toolbar fragment on click by calling submit with true, 5, 0 and an empty
 * string, then reports the click to the analytics auto-track helper.
 */
package app.chat.listener2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import chat.ui.ToolbarFragment;

public class DetailSubmitClickListener implements View.OnClickListener {
    public final ToolbarFragment fragment;

    public DetailSubmitClickListener(ToolbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.fragment.submit(true, 5, 0, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
