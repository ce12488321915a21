/*
 * Handles a click on the host fragment by hiding the keyboard for its inputEdit, then submitting
 * unless the fragment's limit check on totalCount reports that the limit was hit. The click is
 * reported to the Sensors Data auto-track helper in both branches.
 */
package ui.banner.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aimode.adapter.AIModeCustomStyleFragment;

public class CollapseClickListener implements View.OnClickListener {
    public final AIModeCustomStyleFragment host;

    public CollapseClickListener(AIModeCustomStyleFragment aIModeCustomStyleFragment) {
        this.host = aIModeCustomStyleFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        AIModeCustomStyleFragment aIModeCustomStyleFragment = this.host;
        // The keyboard is hidden before the limit check, so it closes even when submission is
        // refused.
        aIModeCustomStyleFragment.hideKeyboard(aIModeCustomStyleFragment.inputEdit);
        if (AIModeCustomStyleFragment.showLimitIfExceeded(aIModeCustomStyleFragment, aIModeCustomStyleFragment.totalCount)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            AIModeCustomStyleFragment.submit(this.host);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
