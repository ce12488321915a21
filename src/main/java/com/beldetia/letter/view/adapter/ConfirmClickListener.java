/*
 * The join badge of a group row: hands the row's group to the host's edit callback.
 */
package com.beldetia.letter.view.adapter;

import android.view.View;

import com.beldetia.letter.view.BO.MyFamInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener implements View.OnClickListener {
    public final NewGroupAdapter adapter;
    public final MyFamInfo info;

    public ConfirmClickListener(NewGroupAdapter adapter, MyFamInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NewGroupAdapter.OnGroupActionListener listener = adapter.listener;
        if (listener != null) {
            listener.onGroupEdit(info.group);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
