/*
 * Click handler that closes the live settings dialog and then reports the click to the analytics
 * auto-tracker.
 */
package livesettings;

import android.view.View;

import com.galvatix.video.chat.gamecenter.livesetting.LiveSettingsDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LiveSettingsDismissListener implements View.OnClickListener {
    public final LiveSettingsDialog dialog;

    public LiveSettingsDismissListener(LiveSettingsDialog liveSettingsDialog) {
        this.dialog = liveSettingsDialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The dismiss runs before tracking, so the click is recorded only after the dialog has
        // been asked to close.
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
