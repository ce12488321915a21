/*
 * Reports each click to the SensorsData auto-track helper and does nothing else; the constructor
 * accepts a draggable image view but keeps no reference to it.
 */
package app.ui12;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aiplayer.ui.DraggableAiImageView;

public class TrackedClickListener  implements View.OnClickListener {

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public TrackedClickListener(DraggableAiImageView draggableAiImageView) {
    }
}
