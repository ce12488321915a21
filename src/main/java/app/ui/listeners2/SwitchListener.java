/*
 * A debug-screen switch handler that copies the checked state into the process-wide static
 * CommonsSDK.autoReport flag.
 */
package app.ui.listeners2;

import android.widget.CompoundButton;

import app.home2.DebugSettingsActivity;

import com.beldetia.live.utils.CommonsSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SwitchListener implements CompoundButton.OnCheckedChangeListener {

	public final DebugSettingsActivity owner;

	public SwitchListener(DebugSettingsActivity actionResourceId) {
		owner = actionResourceId;
	}

	@Override
	@SensorsDataInstrumented
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The flag changes only when the switch is toggled; this listener does not set the switch
		// from the flag's current value.
		CommonsSDK.autoReport = isChecked;
		SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
	}
}
