/*
 * Handles clicks on a subscription guide message by handing the content to the chat list
 * controller's listener, cast to AbstractLiveChatFragment, then tracking the click.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.app.immsg.msg.SubscriptionGuideContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;

public class SubscriptionGuideClickListener implements View.OnClickListener{
    public final SubscriptionGuideContent content;

    public final ChatMessageListController.GuideMessageViewHolder holder;

    public SubscriptionGuideClickListener(ChatMessageListController.GuideMessageViewHolder holder,
                                          SubscriptionGuideContent content){
        this.holder = holder;
        this.content = content;
    }

    /**
     * The cast and call run without a check, so the controller's listener must be set and must be
     * an AbstractLiveChatFragment whenever a click arrives.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ((AbstractLiveChatFragment) holder.controller.listener).handleMessageContent(content);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
