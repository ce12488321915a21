/*
 * Click handler for the male option of GenderPickerView, mirroring the female handler: clicking
 * again deselects.
 */
package app.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MaleSelectListener implements View.OnClickListener {
    public final GenderPickerView owner;

    public MaleSelectListener(GenderPickerView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag holds the view's STATUS. A click while it is CHECKED resets the gender to
        // SECRET, and otherwise it selects MALE.
        if (owner.maleView.getTag() != null && owner.maleView.getTag() instanceof GenderPickerView.STATUS && owner.maleView.getTag() == GenderPickerView.STATUS.CHECKED) {
            owner.setGender(GenderPickerView.GENDER.SECRET);
        } else {
            owner.setGender(GenderPickerView.GENDER.MALE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
