/*
 * Handles a tap on the follow prompt in a chat message. It reports the click with a label taken
 * from the live info, or a fallback. It then disables the prompt and swaps the avatar drawable
 * before sending a follow request for the host. ClickResultCallback receives the request's result.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.app.immsg.msg.ActressAskFollowerMsgContent;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.content.AnalyticsReporter;
import app.util.StatsReporter;
import app.dialog20.HttpRequests;
import app.main.GameItem;
import livechat.ChatPresenterActionListener;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;

public class SendFollowerClickListener implements View.OnClickListener {
    public final ActressAskFollowerMsgContent content;
    public final ChatMessageListController.ActivityMessageViewHolder holder;

    public SendFollowerClickListener(ChatMessageListController.ActivityMessageViewHolder activityMessageViewHolder, ActressAskFollowerMsgContent actressAskFollowerMsgContent) {
        this.holder = activityMessageViewHolder;
        this.content = actressAskFollowerMsgContent;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Default label from a one-byte XOR table, kept only when the controller has no action
        // callback.
        byte[] bArr = new byte[]{-11};
        byte[] bArr2 = new byte[]{-59, 31};
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = (byte) (bArr[i] ^ bArr2[i % bArr2.length]);
        }
        String str = new String(bArr, StandardCharsets.UTF_8);
        ChatMessageListController.ChatItemActionListener actionCallback = this.holder.controller.actionCallback;
        if (actionCallback != null) {
            // The action callback must be a ChatPresenterActionListener. With live info, the label
            // is the info's label turned into text; without it, a second one-byte value is used.
            ChatPresenterActionListener chatPresenterActionListener = (ChatPresenterActionListener) actionCallback;
            if (chatPresenterActionListener.presenter.liveInfo != null) {
                str = TextBuilder.appendIntAndString(new StringBuilder(), chatPresenterActionListener.presenter.liveInfo.label, "");
            } else {
                byte[] bArr3 = new byte[]{114};
                byte[] bArr4 = new byte[]{66, 44};
                for (int i2 = 0; i2 < bArr3.length; i2++) {
                    bArr3[i2] = (byte) (bArr3[i2] ^ bArr4[i2 % bArr4.length]);
                }
                str = new String(bArr3, StandardCharsets.UTF_8);
            }
        }
        AnalyticsReporter.reportWithSession(true, 2, this.content.getHostId(), str);
        // Clickable is cleared on both the content and the button before the request starts. Only
        // the success path restores them, through ReenableClickRunnable.
        this.content.clickable = false;
        this.holder.avatarImage.setClickable(false);
        this.holder.avatarImage.setImageResource(R.drawable.cqv);
        StatsReporter statsReporter = new StatsReporter();
        ChatMessageListController controller = this.holder.controller;
        GameItem gameItem = controller.dialogHelper;
        // A missing dialogHelper reports empty strings for its name and subtitle.
        statsReporter.reportClick(gameItem != null ? gameItem.displayName : "", gameItem != null ? gameItem.subtitle : "", controller.currentUserId);
        // The request gets the host id, true, 0, 2 and the controller's room id. The callback
        // keeps this listener so it can reach the holder later.
        HttpRequests.request(this.content.getHostId(), true, 0, 2, this.holder.controller.roomId, new ClickResultCallback(this));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
