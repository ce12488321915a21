/*
 * Forwards a click on a PairCardView action to its item listener as option 2, then reports the
 * click to the Sensors Data auto-tracker.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import vote.VoteOptionListener;

public class ActionClickListener implements View.OnClickListener {
    public final PairCardView owner;

    public ActionClickListener(PairCardView pv) {
        owner = pv;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // itemClickListener must be a VoteOptionListener for the cast to succeed; when it is null,
        // the click is only tracked.
        if (owner.itemClickListener != null)
            ((VoteOptionListener) owner.itemClickListener).onOptionClick(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
