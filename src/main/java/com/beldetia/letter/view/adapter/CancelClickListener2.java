/*
 * A click on a group row of type 3: hands the row to the host's listener as a member click.
 */
package com.beldetia.letter.view.adapter;

import android.view.View;

import com.beldetia.letter.view.BO.MyFamInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelClickListener2 implements View.OnClickListener {
    public final NewGroupAdapter adapter;
    public final MyFamInfo info;

    public CancelClickListener2(NewGroupAdapter adapter, MyFamInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NewGroupAdapter.OnGroupActionListener listener = adapter.listener;
        if (listener != null) {
            listener.onMemberClick(info);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
