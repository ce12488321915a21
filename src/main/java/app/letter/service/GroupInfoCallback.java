package app.letter.service;

import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.view.BO.GroupDetailBo;

import app.ads.query.ChatMessageManager;
import app.chat3.ChatCache;
import app.media2.ResultCallback;
import io.rong.imlib.model.Message;

/** A group letter arrived before its group was known: the loaded detail is kept, then the letter is received. */
public class GroupInfoCallback implements ResultCallback {
    public final ChatMessageManager manager;
    public final BaseMsg msg;
    public final Message message;

    public GroupInfoCallback(ChatMessageManager manager, BaseMsg msg, Message message) {
        this.manager = manager;
        this.msg = msg;
        this.message = message;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1 && data instanceof GroupDetailBo) {
            GroupDetailBo detail = (GroupDetailBo) data;
            ChatCache.Holder.INSTANCE.saveGroupDetail(detail);
            manager.updateGroupDetail(detail);
        }
        msg.handleReceived(message);
    }
}
