/*
 * Mirrors a compound button's checked state into the owning fragment's bannerShown flag, then
 * passes the button to the Sensors Data auto-track helper so the change is recorded as a click.
 */
package app.live.callback2;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;

public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final AbstractLiveChatFragment owner;

    public CheckChangeListener(AbstractLiveChatFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.bannerShown = true;
        } else {
            owner.bannerShown = false;
        }
        // Tracking runs after the flag is written, for both checked and unchecked changes.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
