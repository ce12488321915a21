/*
 * Closes the settings fragment's panel on click by calling closePanel with both flags false, then
 * reports the click to the analytics auto-track helper.
 */
package app.chat.listener2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import chat.ui.SettingsFragment;

public class InputCloseClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public InputCloseClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.fragment.closePanel(false, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
