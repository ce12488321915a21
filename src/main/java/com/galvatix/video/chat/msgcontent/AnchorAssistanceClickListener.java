/*
 * Handles clicks on an anchor-assistance task message by invoking the call object carried in the
 * message content, then reports the click to Sensors analytics.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.app.immsg.msg.AnchorAssistanceTaskMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.core.view.inputmethod.a_2;

public class AnchorAssistanceClickListener implements View.OnClickListener {

    public final AnchorAssistanceTaskMsgContent content;

    public AnchorAssistanceClickListener(ChatMessageListController.GuideMessageViewHolder holder,
            AnchorAssistanceTaskMsgContent content) {
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // If the content has no call, the click is only tracked; otherwise the call is cast to a_2
        // and its d() is invoked.
        if(content.getCall() != null) {
           a_2 call = (a_2) content.getCall();
           call.d();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
