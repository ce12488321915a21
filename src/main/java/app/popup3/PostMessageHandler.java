/*
 * Result callback for a follow dialog action on one CardInfo. If the dialog is not destroyed, it
 * hands the code, result and item to a MultiTaskRunnable posted on the dialog's main handler.
 */
package app.popup3;

import android.os.Handler;

import app.follow3.FollowListDialog;
import app.live.ui2.MultiTaskRunnable;
import app.media2.ResultCallback;
import app.session.CardInfo;

/**
 * 结果回调：未销毁时转到主线程处理
 */
public class PostMessageHandler implements ResultCallback {

    public final FollowListDialog owner;
    public final CardInfo item;

    public PostMessageHandler(FollowListDialog owner, CardInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onResult(int code, Object result) {
        // A destroyed dialog drops the result, so no UI work is queued after teardown.
        if (!owner.finished) {
            Handler handler = owner.mainHandler;
            // The arguments are this callback, the code, the result, the item and the constant 3.
            handler.post(new MultiTaskRunnable(
                    this,
                    code,
                    result,
                    item,
                    3
            ));
        }
    }
}
