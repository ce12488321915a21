/*
 * Handles clicks on a common live-room message by passing the message's jump URL to the
 * controller's chat action callback, then tracking the click.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.app.immsg.msg.LiveRoomCommonMessageContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;

public class LiveRoomJumpClickListener implements View.OnClickListener {

    public final ChatMessageListController.GuideMessageViewHolder holder;
    public final LiveRoomCommonMessageContent content;

    public LiveRoomJumpClickListener(ChatMessageListController.GuideMessageViewHolder holder,
            LiveRoomCommonMessageContent content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without an action callback the URL is never read. The cast requires the callback to be
        // an AbstractLiveChatFragment.ChatActionListener, and a null URL is passed on as is.
        if (holder.controller.actionCallback != null) {
            String jumpUrl = content.getJumpUrl();
            ((AbstractLiveChatFragment.ChatActionListener) holder.controller.actionCallback).handleJumpUrl(jumpUrl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
