/*
 * Flips the selected state of the given image button on each click, then reports the click to the
 * analytics auto-track helper.
 */
package app.overlay2;

import android.view.View;

import app.countdown.OptionDialog;
import app.widget.ShapeImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelectToggleClickListener implements View.OnClickListener {
    
    public final ShapeImageView button;
    
    public SelectToggleClickListener(OptionDialog dialog, ShapeImageView button) {
        this.button = button;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        button.setSelected(!button.isSelected());
        // Tracking runs after the toggle, so the state is already flipped when the click is
        // recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
