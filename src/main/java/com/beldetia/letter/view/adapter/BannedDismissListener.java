/*
 * Handles the close control of the banned list. It calls onClose on the adapter's listener when
 * one is set, and always records the click for analytics.
 */
package com.beldetia.letter.view.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BannedDismissListener implements View.OnClickListener {
    public final BannedAdapter adapter;

    public BannedDismissListener(BannedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // The listener is read from the adapter at click time, so one set after this object was
        // built is still used.
        BannedAdapter.BannedListener listener = this.adapter.listener;
        if (listener != null) {
            listener.onClose();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
