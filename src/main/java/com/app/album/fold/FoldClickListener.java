/*
 * Forwards a folder row click to the adapter's clickListener with the fold captured at bind time,
 * then reports the click to the Sensors Data auto-track helper.
 */
package com.app.album.fold;

import android.view.View;

import androidx.core.util.Consumer;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FoldClickListener implements View.OnClickListener {

    public final AlbumFoldAdapter adapter;
    public final AlbumFoldInfo info;

    public FoldClickListener(AlbumFoldAdapter adapter, AlbumFoldInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Read at click time rather than at construction, so a listener set after binding still
        // receives the click. When it is null, the click is only tracked.
        Consumer<AlbumFoldInfo> clickListener = adapter.clickListener;
        if (clickListener != null) {
            clickListener.accept(info);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
