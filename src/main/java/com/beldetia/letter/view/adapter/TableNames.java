package com.beldetia.letter.view.adapter;

import android.view.View;

import app.chat8.GroupDetailActivity;

import com.beldetia.letter.view.BO.MyFamInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** Tap on a kingdom's family row: opens the family's detail page. */
public class TableNames implements View.OnClickListener {
    public final KingdomListAdapter adapter;
    public final MyFamInfo fam;

    public TableNames(KingdomListAdapter adapter, MyFamInfo fam) {
        this.adapter = adapter;
        this.fam = fam;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        GroupDetailActivity.launch(adapter.context, fam.groupDetail.groupId, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
