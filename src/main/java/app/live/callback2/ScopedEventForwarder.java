/*
 * Result callback that posts each result to the fragment's main handler as a FansBuffTipsTask. The
 * task carries the code, the payload and the flag fixed at construction, so the handling runs
 * later on that handler.
 */
package app.live.callback2;

import callback.ResultCallback;
import app.livechat.AbstractLiveChatFragment;

public final class ScopedEventForwarder implements ResultCallback {
    public final AbstractLiveChatFragment host;
    public final boolean flag;

    @Override
    public final void onResult(int i, Object obj) {
        AbstractLiveChatFragment host = this.host;
        boolean flag = this.flag;
        String str = AbstractLiveChatFragment.TAG;
        host.mainHandler.post(new FansBuffTipsTask(host, i, obj, flag));
    }

    public ScopedEventForwarder(AbstractLiveChatFragment host, boolean flag) {
        this.host = host;
        this.flag = flag;
    }
}
