/*
 * Keeps the requested group id with the GroupManager and posts a ResultTask carrying each result
 * to MainHandler, which does all the handling.
 */
package app.feed2;

import app.async.MainHandler;
import app.media2.ResultCallback;

public class LoadDetailCallback implements ResultCallback {

    public final String groupId;
    public final GroupManager group;

    public LoadDetailCallback(GroupManager group, String group_id) {
        this.group = group;
        this.groupId = group_id;
    }

    @Override
    public void onResult(int i, Object data) {
        MainHandler.post2(new ResultTask(this, i, data));
    }
}
