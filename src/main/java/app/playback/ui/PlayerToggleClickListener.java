/*
 * Toggles the music player bar's panel on each click and reports the click to the analytics
 * tracker.
 */
package app.playback.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.music.MusicPlayerBar;

public class PlayerToggleClickListener implements View.OnClickListener {
    public final MusicPlayerBar controller;
    public PlayerToggleClickListener(MusicPlayerBar controller) {
        this.controller = controller;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each click inverts the current panelVisible value, so repeated clicks alternate between
        // open and closed.
        controller.setPanelVisible(!controller.panelVisible);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
