/*
 * Click handler that asks the VIP level fragment to share its VIP level through the static
 * shareVipLevel, then records the click with the analytics helper.
 */
package app.dialog.listener;

import android.view.View;

import app.live.chat.VipLevelFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RoomActionListener implements View.OnClickListener {
    public final VipLevelFragment fragment;

    public RoomActionListener(VipLevelFragment vipLevelFragment) {
        this.fragment = vipLevelFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The fragment is passed in explicitly because shareVipLevel is static.
        VipLevelFragment.shareVipLevel(this.fragment);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
