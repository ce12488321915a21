package app.bag;

import app.live.chat.RechargeActivity;
import app.live.model.LiveTaskItem;
import app.media2.ResultCallback;
import app.net.ProfileResponse;
import app.session.UserManager;

import com.plusme.live.R;

/**
 * Answers a bag item bought with credit on the task list: starts its countdown and keeps the new
 * level, or reports the failure and, when the server refused, opens recharge.
 */
public class ProfileResponseCallback implements ResultCallback {
    public final TaskListActivity host;
    public final int type;
    public final String key;

    public ProfileResponseCallback(TaskListActivity host, int type, String key) {
        this.host = host;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onResult(final int code, final Object data) {
        host.handler.post(new Runnable() {
            @Override
            public void run() {
                host.setLoadingFlag(type, false);
                LiveTaskItem item = TaskListActivity.findItemById(host, key);
                if (code != 1 || item == null || !(data instanceof ProfileResponse.Profile)) {
                    TaskListActivity.refreshItem(host, item, type);
                    androidx.appcompat.view.menu.a_2.w(R.string.iqn, host, 0);
                    return;
                }
                ProfileResponse.Profile profile = (ProfileResponse.Profile) data;
                if (profile.status == 1) {
                    item.remainingSeconds = profile.level;
                    host.updateStatus(item, 0, true);
                    if (host.loadingFlag.compareAndSet(false, true)) {
                        host.handler.sendEmptyMessage(1);
                    }
                    androidx.appcompat.view.menu.a_2.w(R.string.iqo, host, 0);
                    UserManager.instance.setLevel(profile.score);
                    return;
                }
                TaskListActivity.refreshItem(host, item, type);
                androidx.appcompat.view.menu.a_2.w(R.string.iqn, host, 0);
                RechargeActivity.start(host, -1, 7, 901, null);
            }
        });
    }
}
