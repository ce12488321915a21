/*
 * Passes a result on to the member-search screen by posting work to its handler, with the work
 * chosen by the mode given at construction. Mode 0 posts a d_2 built with 29. Other modes post a
 * mode-1 GroupMemberUpdateTask and hide loading.
 */
package app.group;

import app.chat8.GroupMemberSearchActivity;
import app.media2.ResultCallback;

// 成员搜索页面回调
public final class GroupEventRelay implements ResultCallback {

    public final GroupMemberSearchActivity target;
    public final int type;

    public GroupEventRelay(GroupMemberSearchActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onResult(int event, Object payload) {
        switch (type) {
            case 0:
                GroupMemberSearchActivity target = this.target;
                target.handler.post(new androidx.media3.common.util.d_2(target, event, payload, 29));
                break;
            default:
                target = this.target;
                target.handler.post(new GroupMemberUpdateTask(target, event, payload, 1));
                // Loading is hidden straight after posting, so it can vanish before the posted
                // update has run.
                target.dismissLoading();
                break;
        }
    }
}
