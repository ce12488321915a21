/*
 * Handles the answer from the claim choice dialog for one task item. Only code 1 continues: it
 * builds a TokenRequest from the item's title, sends its reply to a ClaimResultCallback, and
 * passes the request to HttpManager.b().c.
 */
package app.bag;

import com.beldetia.common.http.HttpManager;

import app.live.model.LiveTaskItem;

import app.media2.ResultCallback;

import app.net.TokenRequest;

public class ClaimCallback implements ResultCallback {
    public final TaskListActivity taskList;
    public final LiveTaskItem item;

    public ClaimCallback(TaskListActivity taskList, LiveTaskItem item) {
        this.taskList = taskList;
        this.item = item;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code == 1) {
            final String id = item.getKey();
            ResultCallback cb = new ClaimResultCallback(this, id);
            TokenRequest req = new TokenRequest(item.title, cb);
            HttpManager.b().c(req);
        }
    }
}
