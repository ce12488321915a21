/*
 * Reports the click to the Sensors analytics tracker and does nothing else; the holder argument is
 * not stored.
 */
package app.letter.note;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VoiceItemClickTracker implements View.OnClickListener {
    public VoiceItemClickTracker(ChatMessageAdapter.BubbleViewHolder holder) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
