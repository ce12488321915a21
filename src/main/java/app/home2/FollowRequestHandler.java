/*
 * Request step of the follow-list task chain. It offers the payload to FollowDataManager's cache
 * check and leaves whatever remains in the shared LoadConfig for the parsing that follows.
 */
package app.home2;

import com.beldetia.user.follow.manager.FollowDataManager;

import app.taskqueue.Task2;
import app.taskqueue.TaskQueue;

public class FollowRequestHandler extends Task2 {
    public final FollowCallback callback;
    public final Object payload;
    public final int code;
    public final HomeDataLoader.LoadConfig config;

    public FollowRequestHandler(FollowCallback followCallback, Object obj, int i, HomeDataLoader.LoadConfig loadConfig) {
        this.callback = followCallback;
        this.payload = obj;
        this.code = i;
        this.config = loadConfig;
    }

    @Override
    public int execute(int i, TaskQueue taskQueue) {
        FollowDataManager instance = FollowDataManager.Holder.instance;
        HomePageRequester homePageRequester = this.callback.requester;
        String str = this.callback.key;
        Object obj = this.payload;
        // When consumeCache returns true, config.data is set to null. Otherwise the payload passes
        // through unchanged. The step returns 0 in both cases.
        if (instance.consumeCache(homePageRequester, str, obj, this.code, this.callback.refresh)) {
            obj = null;
        }
        this.config.data = obj;
        return 0;
    }
}
