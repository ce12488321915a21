/*
 * Non-chain version of the list load, run on the handler's thread. It applies the cache check,
 * measures the home-page list for type "10", parses, then measures again and clears hasMore when
 * nothing was added. It sends the LoadResult under the callback's message code.
 */
package app.home2;

import android.os.Message;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.follow.manager.FollowDataManager;

import java.util.ArrayList;

import app.cache4.PageEntry;

public class ListRunnable implements Runnable {
    public final ListCallback callback;
    public final Object payload;
    public final int code;

    public ListRunnable(ListCallback callback, Object payload, int code) {
        this.callback = callback;
        this.payload = payload;
        this.code = code;
    }

    @Override
    public void run() {
        String valueOf = String.valueOf(10);
        Object data = payload;
        if (FollowDataManager.Holder.instance.consumeCache(callback.requester, valueOf, payload, code, callback.refresh)) {
            data = null;
        }
        String tag = HomePageDataMgr.TAG;
        ArrayList<PageEntry> pageList = HomePageDataMgr.DataMgrHolder.instance.getPageList(HomePageDataMgr.DataType.HOME_PAGE, valueOf);
        // Baseline size taken before parsing, with a null list counted as 0.
        int size = pageList != null ? pageList.size() : 0;
        HomePageRequester.LoadResult parseHomePageSync = callback.requester.parseHomePageSync(valueOf, callback.refresh, data, code, callback.pageNo);
        // Read again after parsing, because parseHomePageSync may add entries to this list.
        ArrayList<PageEntry> pageList2 = HomePageDataMgr.DataMgrHolder.instance.getPageList(HomePageDataMgr.DataType.HOME_PAGE, valueOf);
        // Example: 15 entries before and 15 after means no new items, so hasMore becomes false. 15
        // then 25 keeps the parsed value.
        if ((pageList2 != null ? pageList2.size() : 0) == size && parseHomePageSync.hasMore) {
            parseHomePageSync.hasMore = false;
        }
        Message obtainMessage = callback.handler.obtainMessage();
        obtainMessage.what = callback.messageWhat;
        obtainMessage.obj = parseHomePageSync;
        int extra = callback.extra;
        callback.handler.sendMessage(obtainMessage);
    }
}
