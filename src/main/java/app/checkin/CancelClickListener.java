/*
 * Closes the owning reward dialog when its close button is tapped, then reports the click to the
 * analytics auto-track helper; a null dialog only skips the dismiss.
 */
package app.checkin;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// 取消按钮点击监听器
public class CancelClickListener implements View.OnClickListener {
    public final RewardDialog owner;

    public CancelClickListener(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
