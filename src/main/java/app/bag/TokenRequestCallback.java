package app.bag;

import android.text.TextUtils;

import app.flash2.ChangeNotifier;
import app.live.model.LiveTaskItem;
import app.media2.ResultCallback;
import app.net.TokenRequest;
import app.remote2.PageCache;
import app.remote2.PageCacheClearer;
import app.async.MainHandler;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import com.plusme.live.R;

/**
 * Answers a bag item's use request on the task list: the used item becomes the active one of its
 * type, any other active item of that type is switched off, and the user is told the outcome.
 */
public class TokenRequestCallback implements ResultCallback {
    public final TaskListActivity host;
    public final int type;
    public final String key;

    public TokenRequestCallback(TaskListActivity host, int type, String key) {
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
                if (code == 1 && data instanceof TokenRequest.TokenResult) {
                    if (host.items != null && !host.items.isEmpty() && !TextUtils.isEmpty(key)) {
                        for (LiveTaskItem other : host.items) {
                            if (other == null || other.type != type) {
                                continue;
                            }
                            if (other.isActive()) {
                                host.updateStatus(other, 0, false);
                            } else if (TextUtils.equals(other.getKey(), key)) {
                                host.updateStatus(other, 1, true);
                            }
                        }
                    }
                    if (type == 4) {
                        ToastUtils.show(host, ResourceProvider.getInstance().getString(R.string.afc), 0);
                        MainHandler.post(new PageCacheClearer(PageCache.getInstance()));
                    } else if (type == 26) {
                        androidx.appcompat.view.menu.a_2.w(R.string.anl, host, 0);
                    } else if (type == 28) {
                        androidx.appcompat.view.menu.a_2.w(R.string.jzl, host, 0);
                    } else {
                        androidx.appcompat.view.menu.a_2.w(R.string.ann, host, 0);
                    }
                    if (type == 29) {
                        ChangeNotifier.Holder.instance.notifyListeners(0);
                    }
                    return;
                }
                TaskListActivity.refreshItem(host, item, type);
                androidx.appcompat.view.menu.a_2.w(R.string.anm, host, 0);
            }
        });
    }
}
