package com.beldetia.letter.view.adapter;

import android.view.View;

import app.request13.QueryStatusRequest;
import app.ui13.FamilyListActivity;
import app.ui13.GroupActionCallback;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Tap on the invite text of the family page's header row: with loading shown, the family status is
 * queried, and GroupActionCallback opens the invite page or tells why it can't.
 */
public class InviteClickListener implements View.OnClickListener {
    public final MyFamAdapter adapter;

    public InviteClickListener(MyFamAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (adapter.context instanceof FamilyListActivity) {
            FamilyListActivity activity = (FamilyListActivity) adapter.context;
            activity.showLoading();
            HttpManager.getInstance().execute(new QueryStatusRequest(new GroupActionCallback(activity)));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
