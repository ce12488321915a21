/*
 * Handles clicks on a bonus message by clearing two flags on the message content, posting the same
 * content object on the app-wide EventDispatcher and tracking the click.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.app.immsg.msg.BonusMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import events.EventDispatcher;

public class BonusMsgClickListener implements View.OnClickListener {

    public final BonusMsgContent content;

    public BonusMsgClickListener(ChatMessageListController.GuideMessageViewHolder holder,
            BonusMsgContent content) {
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both flags are set to false before posting, so any subscriber reading this object sees
        // cleared isMine and isNeedAddMessage values, not the ones the message arrived with.
        content.setIsMine(false);
        content.setIsNeedAddMessage(false);
        EventDispatcher.getInstance().post(content);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
