package com.beldetia.letter.view.adapter;

import android.view.View;

import app.chat8.GroupDetailActivity;

import com.beldetia.letter.view.BO.MyFamInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** Tap on a compact family card: opens the family's detail page. */
public class NameClickListener implements View.OnClickListener {
    public final MyFamAdapter adapter;
    public final MyFamInfo info;

    public NameClickListener(MyFamAdapter adapter, MyFamInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        GroupDetailActivity.launch(adapter.context, info.family.getOwner().userId, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
