/*
 * Click handler for style-three message items: each click posts a new ChatPresenter.ClickEvent on
 * the shared EventDispatcher, then reports the click to the Sensors Data auto-tracking helper.
 */
package com.melvono.controller;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import events.EventDispatcher;
import app.livechat.ChatPresenter;

// 点击时发送事件
public class StyleThreeEventClickListener implements View.OnClickListener {
    public StyleThreeEventClickListener(EllatiaChatMessageListController.StyleThreeViewHolder holder) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        EventDispatcher.getInstance().post(new ChatPresenter.ClickEvent());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
