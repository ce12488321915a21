/*
 * Forwards a click on a settings fragment view to the fragment's handleAction with true, then
 * reports the click to the analytics auto-track helper.
 */
package app.chat.listener2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import chat.ui.SettingsFragment;

public class InputClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public InputClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.fragment.handleAction(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
