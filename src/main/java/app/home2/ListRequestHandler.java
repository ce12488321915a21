/*
 * Request step of the list task chain. It fixes the type to "10" and runs FollowDataManager's
 * cache check on the payload. It then stores the remaining payload and the type in the shared
 * LoadConfig. It also records the type and the current home-page list size in the task queue, so a
 * later step can compare sizes after parsing.
 */
package app.home2;

import android.os.Handler;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.follow.manager.FollowDataManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.cache4.PageEntry;
import app.taskqueue.Task2;
import app.taskqueue.TaskQueue;

public class ListRequestHandler extends Task2 {
    public final ListCallback callback;
    public final HomeDataLoader.LoadConfig config;
    public final int code;
    public final Object payload;

    public ListRequestHandler(ListCallback cb, Handler handler, Object obj, int i, HomeDataLoader.LoadConfig loadConfig) {
        super(handler);
        this.callback = cb;
        this.payload = obj;
        this.code = i;
        this.config = loadConfig;
    }

    @Override
    public int execute(int i, TaskQueue taskQueue) {
        // The list always uses type "10". The same string drives the cache check, the page-list
        // lookup, the config and the queue entry.
        String valueOf = String.valueOf(10);
        Object payload;
        payload = this.payload;
        // A true result from consumeCache drops the payload, so config.data becomes null.
        if (FollowDataManager.Holder.instance.consumeCache(this.callback.requester, valueOf, payload, this.code, this.callback.refresh)) {
            payload = null;
        }
        String str = HomePageDataMgr.TAG;
        // Read before this chain parses anything, so its size serves as the baseline. A null list
        // counts as 0.
        ArrayList<PageEntry> pageList = HomePageDataMgr.DataMgrHolder.instance.getPageList(HomePageDataMgr.DataType.HOME_PAGE, valueOf);
        this.config.data = payload;
        this.config.type = valueOf;
        byte[] bytes = {};
        byte[] key = {76, 105};
        for (int index = 0, keyIndex = 0; index < bytes.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
        }
        // The key is built by XOR with a two-byte key that cycles over the data. A later step must
        // read the type back under the same key.
        taskQueue.put(new String(bytes, StandardCharsets.UTF_8), valueOf);
        byte[] bytes2 = {};
        byte[] key2 = {-95, -89};
        for (int index = 0, keyIndex = 0; index < bytes2.length; index++, keyIndex++) {
            if (keyIndex >= key2.length) {
                keyIndex = 0;
            }
            bytes2[index] ^= key2[keyIndex];
        }
        // Stores the baseline size, for example 12, so a step after parsing can see whether the
        // list grew.
        taskQueue.put(new String(bytes2, StandardCharsets.UTF_8), pageList != null ? pageList.size() : 0);
        return 0;
    }
}
