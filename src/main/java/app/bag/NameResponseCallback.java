package app.bag;

import app.flash2.ChangeNotifier;
import app.live.model.LiveTaskItem;
import app.media2.ResultCallback;
import app.net.NameResponse;

import com.plusme.live.R;

/** Answers a bag item's name request on the task list: marks the item used or reports the failure. */
public class NameResponseCallback implements ResultCallback {
    public final TaskListActivity host;
    public final int type;
    public final String key;

    public NameResponseCallback(TaskListActivity host, int type, String key) {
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
                if (code == 1 && data instanceof NameResponse.Title) {
                    host.updateStatus(item, 0, true);
                    androidx.appcompat.view.menu.a_2.w(R.string.ank, host, 0);
                    if (type == 29) {
                        ChangeNotifier.Holder.instance.notifyListeners(0);
                    }
                    return;
                }
                TaskListActivity.refreshItem(host, item, type);
                androidx.appcompat.view.menu.a_2.w(R.string.anj, host, 0);
            }
        });
    }
}
