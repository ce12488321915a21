/*
 * Handles clicks on a style-three chat row by posting a new ChatPresenter.StyleThreeEvent on
 * EventDispatcher and tracking the click; the event carries no data, so subscribers cannot tell
 * which row was tapped.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatPresenter;

import events.EventDispatcher;

public class StyleThreeClickListener implements View.OnClickListener
{
    public StyleThreeClickListener(ChatMessageListController.StyleThreeViewHolder holder)
    {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        EventDispatcher.getInstance().post(new ChatPresenter.StyleThreeEvent());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
