/*
 * Handles the play button: it hides the loading layout, replaces the player by releasing and
 * recreating it, and sends a BuyEllatiaRequest for the fragment's item and episode number with a
 * CallbackDispatcher tagged 29. It then saves setting 312 and reports the click to Sensors Data
 * auto-tracking.
 */
package app.obvidex;

import android.view.View;

import api.request5.BuyEllatiaRequest;
import app.click.CallbackDispatcher;
import app.settings3.SettingsWriter;

import com.beldetia.common.http.HttpManager;
import com.melvono.fragment.EllatiaPlayerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlayClickListener implements View.OnClickListener {
    public final EllatiaPlayerFragment playerFragment;

    public PlayClickListener(EllatiaPlayerFragment playerFragment) {
        this.playerFragment = playerFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        playerFragment.loadingLayout.setVisibility(View.GONE);
        // Release comes first so the old player is gone before the new one is created.
        playerFragment.releasePlayer();
        playerFragment.createPlayer();
        BuyEllatiaRequest buyEllatiaRequest = new BuyEllatiaRequest(playerFragment.ellatia,
                playerFragment.ellatia.episodeNumber, new CallbackDispatcher(this, 29));
        HttpManager.getInstance().send(buyEllatiaRequest);
        SettingsWriter.saveSetting(312, "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
