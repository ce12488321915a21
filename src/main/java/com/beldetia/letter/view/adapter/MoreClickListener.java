package com.beldetia.letter.view.adapter;

import android.view.View;

import com.beldetia.letter.view.BO.MyFamInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** Tap on a compact family card's more button, handed to the adapter's listener with the row. */
public class MoreClickListener implements View.OnClickListener {
    public final MyFamAdapter adapter;
    public final MyFamInfo info;

    public MoreClickListener(MyFamAdapter adapter, MyFamInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MyFamAdapter.OnFamClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onActionClick(info);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
