/*
 * Turns a tap on an activity message into a ChatEvents.ClickEvent on the shared event hub, then
 * tracks the click. The holder passed to the constructor is not stored.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import events.EventHub;
import livechat.ChatEvents;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EventPostClickListener implements View.OnClickListener {
    public EventPostClickListener(ChatMessageListController.ActivityMessageViewHolder activityMessageViewHolder) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        EventHub.getInstance().post(new ChatEvents.ClickEvent());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
