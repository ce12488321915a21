/*
 * Handles clicks by opening the live chat fragment's message input when it is not already showing,
 * switching the input fragment to mode 2 and reporting an event for the room, then tracking the
 * click.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;

import app.liveroom.EventReporter;

import app.util.CryptoTables;

public class StartInputClickListener implements View.OnClickListener {

    public final ChatMessageListController.GuideMessageViewHolder holder;

    public StartInputClickListener(ChatMessageListController.GuideMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if(holder.controller.actionCallback != null){
            AbstractLiveChatFragment.ChatActionListener object = (
                    AbstractLiveChatFragment.ChatActionListener) holder.controller.actionCallback;
            // Taps made while the input is already showing do nothing except click tracking, so no
            // second report is sent.
            if (!object.fragment.isInputShowing()) {
                object.fragment.prepareInputPanel();
                // The input fragment is checked for null after prepareInputPanel, and the mode
                // switch is skipped when it is missing.
                if (object.fragment.msgInputFragment != null) {
                    object.fragment.msgInputFragment.switchMode(2);
                }
                // Each of the four string arguments is decoded from byte arrays by
                // CryptoTables.defaultCodec on every call; the final argument is 0.
                EventReporter.report(object.fragment.roomId2,
                        CryptoTables.defaultCodec.decode(new byte[]{-9}, new byte[]{-63, 93}),
                        CryptoTables.defaultCodec.decode(new byte[]{104}, new byte[]{}),
                        CryptoTables.defaultCodec.decode(new byte[]{117}, new byte[]{}),
                        CryptoTables.defaultCodec.decode(new byte[]{-57}, new byte[]{-9, 36}), 0);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
