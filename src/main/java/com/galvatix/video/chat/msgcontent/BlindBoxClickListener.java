/*
 * Handles clicks on a live blind-box buffer message by handing the message content to the chat
 * list controller's listener, treated as an AbstractLiveChatFragment, and then recording the click
 * with Sensors analytics.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.app.immsg.msg.LiveBlindBoxBufferMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;

public class BlindBoxClickListener implements View.OnClickListener{
    public final LiveBlindBoxBufferMsgContent content;

    public final ChatMessageListController.GuideMessageViewHolder holder;

    public BlindBoxClickListener(ChatMessageListController.GuideMessageViewHolder holder,
                                          LiveBlindBoxBufferMsgContent content){
        this.holder = holder;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The content is forwarded only when the controller has a listener set, and the cast
        // requires that listener to be an AbstractLiveChatFragment.
        if(holder.controller.listener != null){
            ((AbstractLiveChatFragment) holder.controller.listener).handleMessageContent(content);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
