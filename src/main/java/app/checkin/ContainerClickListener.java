/*
 * Handles taps on the reward dialog's root layout by only reporting them to the analytics helper,
 * so a tap there is consumed without dismissing or changing anything.
 */
package app.checkin;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// 容器点击监听器
public class ContainerClickListener implements View.OnClickListener {
    public final RewardDialog owner;

    public ContainerClickListener(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 消费点击事件：不执行任何生命周期行为
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
