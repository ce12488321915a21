/*
 * Sends the user to recharge from the host fragment. RechargeBaseDialogFragment.isDialogRecharge()
 * chooses between a dialog flow and a navigation flow, and every click is reported to analytics.
 */
package app.dialog.listener;

import android.view.View;

import app.live.chat.VipLevelFragment;
import app.recharge.RechargeLauncher;
import app.ui13.ChatNavigator;

import com.galvatix.money.RechargeBaseDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 充值的按钮点击监听
 */
public class RechargeClickListener implements View.OnClickListener {

    public final VipLevelFragment host;

    public RechargeClickListener(VipLevelFragment host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a live activity there is nothing to launch into, so the click is only tracked
        // before returning.
        if (!host.isActivityAlive()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (RechargeBaseDialogFragment.isDialogRecharge()) {
            // Both branches rely on host.attachedActivity, which the alive check above guards.
            RechargeLauncher.INSTANCE.launch(host.attachedActivity, 2, false);
        } else {
            ChatNavigator.start(host.attachedActivity, 7);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
