/*
 * Handles taps on a guide system message in the chat list. It passes the message content to the
 * controller's listener, cast to AbstractLiveChatFragment, and then records the click for
 * analytics. Both type branches run the same steps.
 */
package app.chat.message2;

import android.view.View;

import app.livechat.AbstractLiveChatFragment;

import com.app.immsg.msg.SysmsgControlMsgContent;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class GuideMessageClickListener implements View.OnClickListener {
    public final int type;
    public final ChatMessageListController.GuideMessageViewHolder holder;
    public final SysmsgControlMsgContent content;

    public GuideMessageClickListener(ChatMessageListController.GuideMessageViewHolder holder, SysmsgControlMsgContent content, int type) {
        this.type = type;
        this.holder = holder;
        this.content = content;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // With no listener the content is not forwarded, but the click is still tracked.
                // The listener must be an AbstractLiveChatFragment, or the cast throws
                // ClassCastException.
                if (holder.controller.listener != null) {
                    ((AbstractLiveChatFragment) holder.controller.listener).handleMessageContent(content);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
            default:
                // Same steps as case 0, for any other type code.
                if (holder.controller.listener != null) {
                    ((AbstractLiveChatFragment) holder.controller.listener).handleMessageContent(content);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
        }
    }
}
