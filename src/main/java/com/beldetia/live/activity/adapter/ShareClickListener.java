/*
 * Forwards a click on a share row to the adapter's shareListener as the id of the shareItems entry
 * at the stored position, then reports the click to SensorsDataAutoTrackHelper; with no listener
 * set, only the tracking runs.
 */
package com.beldetia.live.activity.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareClickListener implements View.OnClickListener {

    public final OtherShareAdapter adapter;
    public final int position;

    public ShareClickListener(OtherShareAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        OtherShareAdapter adapter = this.adapter;
        if (adapter.shareListener != null) {
            // The position is fixed at construction, so it must still be a valid index into
            // shareItems when the click happens.
            adapter.shareListener.onSelected(adapter.shareItems.get(position).id);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
