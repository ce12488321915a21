/*
 * Handles a click on one banned row. It sends that row's ItemConfig name to the adapter listener's
 * onRemove, then records the click for analytics.
 */
package com.beldetia.letter.view.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import data.model2.ItemConfig;

public class BannedUnbanListener implements View.OnClickListener {

    public final BannedAdapter adapter;
    public final ItemConfig config;

    public BannedUnbanListener(BannedAdapter adapter, ItemConfig config) {
        this.adapter = adapter;
        this.config = config;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The name is read from config when the click happens, and the listener is taken from the
        // adapter at that moment.
        this.adapter.listener.onRemove(this.config.name);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
