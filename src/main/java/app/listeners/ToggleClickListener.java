/*
 * On click, calls the edit fragment's setPlaybackState with the inverse of its current shouldPlay
 * flag and true as the second argument, then reports the click to the analytics tracker.
 */
package app.listeners;

import android.view.View;

import app.share.EditFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToggleClickListener implements View.OnClickListener {

    public final EditFragment owner;

    public ToggleClickListener(EditFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        EditFragment fragment = owner;
        // shouldPlay is read at click time, so the requested state is always the opposite of what
        // the fragment currently holds.
        fragment.setPlaybackState(!fragment.shouldPlay, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
