package app.bag;

import app.live.model.LiveTaskItem;
import app.media2.ResultCallback;
import app.net.TokenResponse;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import com.plusme.live.R;

/** Answers a paid bag item's request on the task list: starts its countdown or reports the failure. */
public class TokenResponseCallback implements ResultCallback {
    public final TaskListActivity host;
    public final int type;
    public final String key;

    public TokenResponseCallback(TaskListActivity host, int type, String key) {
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
                if (code == 1 && item != null && data instanceof TokenResponse.Token) {
                    TokenResponse.Token token = (TokenResponse.Token) data;
                    if (token.status == 1) {
                        item.remainingSeconds = token.expiry;
                        host.updateStatus(item, 0, true);
                        if (host.loadingFlag.compareAndSet(false, true)) {
                            host.handler.sendEmptyMessage(1);
                        }
                        ToastUtils.showToastText(host, ResourceProvider.getInstance().getString(R.string.aef), 0);
                    } else {
                        TaskListActivity.refreshItem(host, item, type);
                        ToastUtils.showToastText(host, ResourceProvider.getInstance().getString(R.string.aee), 0);
                    }
                    return;
                }
                TaskListActivity.refreshItem(host, item, type);
                ToastUtils.showToastText(host, ResourceProvider.getInstance().getString(R.string.iqn), 0);
            }
        });
    }
}
