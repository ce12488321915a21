/*
 * Enables and highlights the target text view only while the compound button is checked, then
 * reports the change to Sensors Data auto-tracking. DialogBuilder uses it to keep its confirm view
 * disabled until the checkbox is ticked.
 */
package app.legion.ui;

import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class CheckToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AppCompatTextView target;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        TextView target = this.target;
        target.setClickable(checked);
        target.setSelected(checked);
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    public CheckToggleListener(AppCompatTextView target) {
        this.target = target;
    }
}
