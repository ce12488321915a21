/*
 * A click on a group row of type 1: hands the row's group to the host's listener.
 */
package com.beldetia.letter.view.adapter;

import android.view.View;

import com.beldetia.letter.view.BO.MyFamInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatActivityWrapper implements View.OnClickListener {
    public final NewGroupAdapter adapter;
    public final MyFamInfo info;

    public ChatActivityWrapper(NewGroupAdapter adapter, MyFamInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NewGroupAdapter.OnGroupActionListener listener = adapter.listener;
        if (listener != null) {
            listener.onGroupClick(info.group);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
