/*
 * Handles a click on one admin message row. When the adapter has a listener, it passes the message
 * text to the fragment held by that listener. It then refreshes the whole list and records the
 * click for analytics.
 */
package com.beldetia.letter.view.adapter;

import android.view.View;

import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AdminInputClickListener implements View.OnClickListener {
    public final AdminInputMsgListAdapter adapter;
    public final AdminMsgListAdapter.AdminMsg holder;

    public AdminInputClickListener(AdminInputMsgListAdapter adapter, AdminMsgListAdapter.AdminMsg holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        AdminInputMsgListAdapter.ItemClickListener listener = adapter.listener;
        if (listener != null) {
            AdminMsgListAdapter.AdminMsg msg = this.holder;
            // The cast requires the adapter's listener to be a MsgInputFragment.AdminItemListener;
            // any other implementation throws ClassCastException.
            MsgInputFragment.AdminItemListener inputListener = (MsgInputFragment.AdminItemListener) listener;
            // A null message skips the selection, but the list is still refreshed.
            if (msg != null) {
                inputListener.fragment.setInputText(msg.text);
            }
        }
        // The refresh runs even when no listener is set.
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
