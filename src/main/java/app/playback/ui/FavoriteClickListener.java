/*
 * Handles clicks on the music player bar's favorite button as a pause and resume switch. It closes
 * the panel, pauses or resumes the picker fragment's PlaylistController, swaps the icon to match
 * the new state, and reports the click to analytics.
 */
package app.playback.ui;

import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.music.MusicPickerFragment;
import app.music.MusicPlayerBar;
import app.music.PlaylistController;

public class FavoriteClickListener implements View.OnClickListener {
    public final MusicPlayerBar controller;
    public FavoriteClickListener(MusicPlayerBar controller) {
        this.controller = controller;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The current drawable id selects the action. foc pauses and changes the icon to fod, and
        // any other id resumes and changes it to foc.
        if(controller.favoriteButton.getmSrcResId() == R.drawable.foc) {
            controller.setPanelVisible(false);
            if (controller.callback != null) {
                // The cast requires callback to be a MusicPickerFragment; any other non-null type
                // throws ClassCastException.
                PlaylistController cbr = ((MusicPickerFragment) controller.callback).playbackState;
                if (cbr != null) {
                    cbr.pause();
                }
            }
            controller.favoriteButton.setImageResource(R.drawable.fod);
        } else {
            controller.setPanelVisible(false);
            if (controller.callback != null) {
                PlaylistController cbr = ((MusicPickerFragment) controller.callback).playbackState;
                if (cbr != null) {
                    cbr.resume();
                }
            }
            controller.favoriteButton.setImageResource(R.drawable.foc);
        }
        // The tracking call runs after either branch, so every click is reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
