/*
 * Handles clicks by posting a new PostEventMessage on the app-wide EventDispatcher and tracking
 * the click; no message content is carried, so every click posts an identical event.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import events.EventDispatcher;

import event.PostEventMessage;

public class PostEventClickListener implements View.OnClickListener {

    public PostEventClickListener(ChatMessageListController.GuideMessageViewHolder holder) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        EventDispatcher.getInstance().post(new PostEventMessage());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
