/*
 * Posts a guide-to-speak chat message built from the current user's nickname into the room, then
 * reports the count.
 */
package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;
import app.livechat.ChatFragment;
import app.remote2.PraiseReporter;
import app.res.ResourceProvider;
import app.session.UserManager;

import com.app.immsg.msg.GuideSpeakMsgContent;
import com.plusme.live.R;

public class GuideSpeakTask implements Runnable {

    public final ChatFragment room;

    public GuideSpeakTask(ChatFragment fragment) {
        room = fragment;
    }

    @Override
    public void run() {
        AbstractLiveChatFragment fragment = room;
        // Does nothing until room info is loaded, and also returns when the message list
        // controller or input fragment is missing.
        if (fragment.roomInfo != null) {
            if (fragment.messageListController == null || fragment.msgInputFragment == null) {
                return;
            }
            String nickName = UserManager.instance.getCurrentUser().nickname;
            // The nickname is inserted into the R.string.gjn format string.
            String format = ResourceProvider.getInstance().getFormattedString(R.string.gjn, nickName);
            GuideSpeakMsgContent guideSpeak = new GuideSpeakMsgContent(format);
            fragment.onRongMessageSent(guideSpeak);
            // Reported with the room title and the fixed arguments 4, 1 and 2; GuideSendGiftTask
            // passes 5 in the same position.
            PraiseReporter.reportCount(fragment.getTitle(), 4, 1, 2);
        }
    }

}
