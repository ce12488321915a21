/*
 * Stores a group detail returned by a request. On code 1 the payload is taken as a GroupDetailBo
 * and pushed to ChatMessageManager when its joinState is 1. Its notice's conversation is set to
 * level 1 when the detail's level is 1, and the detail is saved to the GroupDetailStore in either
 * case. Other codes do nothing.
 */
package app.chat11;

import app.ads.query.ChatMessageManager;
import app.chat3.ChatCache;
import app.media2.ResultCallback;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.beldetia.letter.view.BO.GroupDetailBo;

public class GroupDetailUpdateCallback implements ResultCallback {
    public final BaseNotificationMsgContent content;

    public GroupDetailUpdateCallback(GroupNoticeAdapter host, BaseNotificationMsgContent content) {
        this.content = content;
    }

    @Override
    public void onResult(int code, Object payload) {
        if (code == 1) {
            // With code 1, a payload that is not a GroupDetailBo throws ClassCastException here.
            GroupDetailBo detail = (GroupDetailBo) payload;
            int joinState = detail.joinState;
            int level = detail.getLevel();

            if (joinState == 1) {
                ChatMessageManager.getInstance().updateGroupDetail(detail);
            }
            if (level == 1) {
                ChatMessageManager.getInstance().setConversationLevel(content.gid, 1);
            }

            ChatCache.GroupDetailStore.instance.save(detail);
        }
    }
}
