/*
 * Does the same as the older bonus listener, but for BonusMsgContentNew: it clears two flags on
 * the content, posts that object on EventDispatcher and tracks the click.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.app.immsg.msg.BonusMsgContentNew;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import events.EventDispatcher;

public class BonusMsgNewClickListener implements View.OnClickListener {

    public final BonusMsgContentNew content;

    public BonusMsgNewClickListener(ChatMessageListController.GuideMessageViewHolder holder,
            BonusMsgContentNew bmcn) {
        this.content = bmcn;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The reset has to happen before the post, because subscribers receive this same content
        // object and read its isMine and isNeedAddMessage state from it.
        content.setIsMine(false);
        content.setIsNeedAddMessage(false);
        EventDispatcher.getInstance().post(content);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
