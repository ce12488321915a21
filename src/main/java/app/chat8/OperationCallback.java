/*
 * Keeps the operation code and target user of a member request. When the request reports, it posts
 * a ResultToastRunnable carrying the reported state onto the activity's handler, so the UI work
 * runs on that handler's thread.
 */
package app.chat8;

import app.media2.ResultCallback;

public class OperationCallback implements ResultCallback {
    public final GroupMembersActivity activity;
    public final int code;
    public final String userId;

    public OperationCallback(GroupMembersActivity activity, int code, String userId) {
        this.activity = activity;
        this.code = code;
        this.userId = userId;
    }

    @Override
    public void onResult(int state, Object result) {
        activity.handler.post(new ResultToastRunnable(this, state));
    }
}
