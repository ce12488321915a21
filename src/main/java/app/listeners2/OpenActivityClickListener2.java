/*
 * Click listener that starts the subscription screen from the settings activity, using the intent
 * from BaseActivity.createIntent, and then records the click with the analytics helper.
 */
package app.listeners2;

import android.view.View;

import app.live.room.BaseActivity;
import app.ui8.SettingsActivity;
import app.ui8.SubscriptionActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 点击监听器
 */
public class OpenActivityClickListener2 implements View.OnClickListener{

    //页面
    public final SettingsActivity owner;

    public OpenActivityClickListener2(SettingsActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null owner starts nothing, though the click is still tracked.
        if(owner!=null){
            owner.startActivity(BaseActivity.createIntent(owner, SubscriptionActivity.class));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
