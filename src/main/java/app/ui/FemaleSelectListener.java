/*
 * Click handler for the female option of GenderPickerView. It lets the option act as a toggle
 * between FEMALE and SECRET.
 */
package app.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FemaleSelectListener implements View.OnClickListener {
    public final GenderPickerView owner;

    public FemaleSelectListener(GenderPickerView owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag holds the view's STATUS. Clicking female while it is already CHECKED clears the
        // choice to SECRET, and any other tag, including none, selects FEMALE.
        if (owner.femaleView.getTag() != null && owner.femaleView.getTag() instanceof GenderPickerView.STATUS && owner.femaleView.getTag() == GenderPickerView.STATUS.CHECKED) {
            owner.setGender(GenderPickerView.GENDER.SECRET);
        } else {
            owner.setGender(GenderPickerView.GENDER.FEMALE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
