/*
 * Counterpart of ToggleClickListener3 for the choice activity's second button. It returns early
 * when there is no loader or the click is rapid. Otherwise it dispatches the inverted selected
 * state with code 7.
 */
package app.listeners2;

import android.view.View;

import app.ui8.ChoiceActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToggleSelectClickListener implements View.OnClickListener {

    public final ChoiceActivity owner;

    public ToggleSelectClickListener(ChoiceActivity owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both guard branches track the click before returning, so analytics records every tap.
        if(owner.loader == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (ChoiceActivity.isRapidClick(owner)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The negation asks for the opposite state; a button that is currently selected requests
        // false.
        ChoiceActivity.dispatchLoad(owner, !owner.secondButton.isSelected(),7, owner.secondButton);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
