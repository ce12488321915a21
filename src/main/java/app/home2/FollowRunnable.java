/*
 * Runs on the handler's thread when the task-chain path is off. It applies the same cache check as
 * FollowRequestHandler, parses the page synchronously and sends the LoadResult to the handler
 * under the callback's message code.
 */
package app.home2;

import android.os.Message;

import com.beldetia.user.follow.manager.FollowDataManager;

public class FollowRunnable implements Runnable {
    public final FollowCallback callback;
    public final Object payload;
    public final int code;

    public FollowRunnable(FollowCallback callback2, Object obj, int i) {
        this.callback = callback2;
        this.payload = obj;
        this.code = i;
    }

    @Override
    public void run() {
        Object payload;
        // A true result from consumeCache means parseHomePageSync receives null instead of the
        // payload.
        if (FollowDataManager.Holder.instance.consumeCache(this.callback.requester, this.callback.key, this.payload, this.code, this.callback.refresh)) {
            payload = null;
        } else {
            payload = this.payload;
        }
        HomePageRequester.LoadResult parseHomePageSync = this.callback.requester.parseHomePageSync(this.callback.key, this.callback.refresh, payload, this.code, this.callback.pageNo);
        Message obtainMessage = this.callback.handler.obtainMessage();
        obtainMessage.what = this.callback.messageWhat;
        obtainMessage.obj = parseHomePageSync;
        int extra = this.callback.extra;
        this.callback.handler.sendMessage(obtainMessage);
    }
}
