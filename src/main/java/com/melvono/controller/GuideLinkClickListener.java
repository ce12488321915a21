/*
 * Click handler for guide messages that opens the app's share dialog with the message's jump URL.
 * It reads the chat listener from the holder's controller and casts it to ChatListenerHolder to
 * reach that fragment's child FragmentManager. It then calls AppManager.service.showShare with a
 * string built from a byte array, three true flags and the URL. The click is tracked whether or
 * not a listener was set.
 */
package com.melvono.controller;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.app.immsg.msg.LiveRoomCommonMessageContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.obvidex.ChatListenerHolder;

// 引导消息的点击监听器
public class GuideLinkClickListener implements View.OnClickListener {
    public final LiveRoomCommonMessageContent content;
    public final EllatiaChatMessageListController.GuideMessageViewHolder holder;

    public GuideLinkClickListener(EllatiaChatMessageListController.GuideMessageViewHolder holder, LiveRoomCommonMessageContent content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        EllatiaChatMessageListController.ChatStateListener listener = holder.controller.chatListener;
        // With no chat listener attached, no dialog is shown, but the click is still tracked.
        if (listener != null) {
            final String decode = content.getJumpUrl();
            // The cast requires the controller's chatListener to be a ChatListenerHolder; any
            // other implementation throws ClassCastException here.
            ChatListenerHolder listenerHolder = (ChatListenerHolder) listener;
            AppManager.AppService appService = AppManager.service;
            // The dialog goes into the listener fragment's child manager, so it is tied to that
            // fragment's lifecycle.
            FragmentManager childFragmentManager = listenerHolder.fragment.getChildFragmentManager();
            byte[] encoded = new byte[]{};
            byte[] key = new byte[]{127, -63};
            for (int i = 0, j = 0; i < 7; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                encoded[i] ^= key[j];
            }
            appService.showShare(childFragmentManager, new String(encoded, StandardCharsets.UTF_8), true, true, true, decode);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
