/*
 * Handles the reply for one page of the boost list. On the loader's main handler it clears the
 * loading flag and merges a successful page into the loader's items, top item and next page
 * number. It then tells the loader's dialog whether more pages remain.
 */
package app.selvitec;

import app.chat7.FeedItem;
import app.chat7.ResponseData;
import app.media2.ResultCallback;

import com.beldetia.live.boost.uplive.UpLiveSelviTecLoader;

import java.util.List;

// 助力列表一页的结果：第一页先清空，存入数据后页码前移，再通知弹窗
public class BoostMessageCallback implements ResultCallback {
    public final UpLiveSelviTecLoader loader;
    public final boolean canLoadMore;
    public final boolean isRefresh;
    public final int page;

    public BoostMessageCallback(UpLiveSelviTecLoader loader, boolean canLoadMore, boolean isRefresh, int page) {
        this.loader = loader;
        this.canLoadMore = canLoadMore;
        this.isRefresh = isRefresh;
        this.page = page;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // Posting keeps every change to the loader's state on its main handler's thread, whatever
        // thread delivered the result.
        loader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loader.loading.set(false);
                // Only code 1 with a ResponseData counts as success; otherwise items and page stay
                // as they were and more stays false.
                boolean success = code == 1 && data instanceof ResponseData;
                boolean more = false;
                if (success) {
                    ResponseData response = (ResponseData) data;
                    if (page == 1) {
                        loader.items.clear();
                    }
                    List<FeedItem> items = response.items;
                    if (items != null) {
                        loader.items.addAll(items);
                    }
                    if (response.topItem != null) {
                        loader.current = response.topItem;
                    }
                    loader.page = page + 1;
                    // Example: total 45 with 40 items held after this page gives more true; 45
                    // held, or an empty page, gives false.
                    more = canLoadMore && items != null && !items.isEmpty() && loader.items.size() < response.total;
                }
                if (loader.dialog != null) {
                    loader.dialog.onPageLoaded(loader, success, more, isRefresh);
                }
            }
        });
    }
}
