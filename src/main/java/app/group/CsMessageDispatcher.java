/*
 * Hands an asynchronous result to GroupInviteActivity's main handler by posting a ResultTask that
 * holds this dispatcher, the result, the data and the tag 4, so the result is handled on that
 * handler's thread.
 */
package app.group;

import app.chat8.GroupInviteActivity;
import app.listeners.ResultTask;
import app.media2.ResultCallback;

public class CsMessageDispatcher implements ResultCallback {
    public final GroupInviteActivity owner;

    public CsMessageDispatcher(GroupInviteActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        owner.mainHandler.post(new ResultTask(this, result, data, 4));
    }
}
