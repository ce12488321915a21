/*
 * Hides the picker fragment's player panel when clicked and reports the click to the analytics
 * tracker.
 */
package app.playback.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.music.MusicPickerFragment;

public class PlaylistHideClickListener implements View.OnClickListener {
    public final MusicPickerFragment fragment;
    public PlaylistHideClickListener(MusicPickerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // If playerView is null, nothing is hidden, but the click is still tracked.
        if (fragment.playerView != null) {
            fragment.playerView.setPanelVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
