package app.chat11;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.beldetia.letter.view.BO.GroupDetailBo;

import app.chat3.ChatCache;
import app.chat3.SessionListManager;
import app.media2.ResultCallback;

/** The reloaded detail of a group just joined: cached, and the session list refreshed. */
public class DismissClickListener implements ResultCallback {
    public final GroupNoticeAdapter adapter;
    public final BaseNotificationMsgContent content;

    public DismissClickListener(GroupNoticeAdapter adapter, BaseNotificationMsgContent content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1 && data instanceof GroupDetailBo) {
            ChatCache.GroupDetailStore.instance.save((GroupDetailBo) data);
            SessionListManager.Holder.INSTANCE.notifySessionChanged(null);
        }
    }
}
