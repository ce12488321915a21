package sessions;

import com.beldetia.letter.view.BO.GroupDetailBo;

import app.ads.query.ChatMessageManager;
import app.chat3.ChatCache;
import app.media2.ResultCallback;

/** Hands a group's reloaded detail to the cache and to the letter manager. */
public class GroupRefreshCallback implements ResultCallback {
    public final ChatCache repository;

    public GroupRefreshCallback(ChatCache repository) {
        this.repository = repository;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1 && data instanceof GroupDetailBo) {
            GroupDetailBo detail = (GroupDetailBo) data;
            repository.saveGroupDetail(detail);
            ChatMessageManager.getInstance().updateGroupDetail(detail);
        }
    }
}
