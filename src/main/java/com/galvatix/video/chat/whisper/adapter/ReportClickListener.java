/*
 * Runs when the report button in the long-press popup is tapped. It closes the popup if it is
 * still open. It then sends a request with the message id and content through HttpManager.
 * MessageRequestCallback handles the reply for the same message and holder.
 */
package com.galvatix.video.chat.whisper.adapter;

import android.view.View;

import app.widget.EventPopupWindow;

import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import api.LoginRequest;

import app.ui13.ChatMessage;

public class ReportClickListener implements View.OnClickListener {


    public final WhisperChatAdapter adapter;
    public final ChatMessage message;
    public final WhisperChatAdapter.TextMessageViewHolder holder;


    public ReportClickListener(WhisperChatAdapter adapter, ChatMessage message, WhisperChatAdapter.TextMessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // presenter is null once PopupDismissListener has run, hence the check before dismissing.
        EventPopupWindow popup = this.adapter.presenter;
        if (popup != null) {
            popup.dismiss();
        }

        WhisperChatAdapter adapter = this.adapter;
        ChatMessage message = this.message;
        WhisperChatAdapter.TextMessageViewHolder holder = this.holder;
        LoginRequest request = new LoginRequest(message.messageId, message.content, 1, 5001, new MessageRequestCallback(adapter, message, holder));
        HttpManager.getInstance().send(request);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
