/*
 * Click handler that flips the choice activity's first button by passing the opposite of its
 * selected state, with code 8, to ChoiceActivity.dispatchLoad.
 */
package app.listeners2;

import android.view.View;

import app.ui8.ChoiceActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 监听器
 */
public class ToggleClickListener3 implements View.OnClickListener{

    public final ChoiceActivity owner;

    public ToggleClickListener3(ChoiceActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //为空
        if(owner.loader == null) {
            // Without a loader nothing is dispatched, but every exit path still tracks the click.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        //快速点击
        if (ChoiceActivity.isRapidClick(owner)) {
            // isRapidClick is checked before dispatch, so taps in quick succession are dropped.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ChoiceActivity.dispatchLoad(owner, !owner.firstButton.isSelected(),8, owner.firstButton);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
