package com.beldetia.letter.view.adapter;

import android.view.View;

import app.chat8.GroupDetailActivity;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/** Tap on a recommended family: opens the family's detail page. */
public class FamRecommendClickListener implements View.OnClickListener {
    public final FamRecommendAdapter adapter;
    public final GroupDetailBo group;

    public FamRecommendClickListener(FamRecommendAdapter adapter, GroupDetailBo group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        GroupDetailActivity.launch(adapter.context, group.groupId, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
