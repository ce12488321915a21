/*
 * Requests pages of FeedItem data for a boost dialog, and the AtomicBoolean keeps it to one
 * request at a time. The reply goes to a BoostMessageCallback, which receives this loader, the
 * page number and the load-more and refresh flags. It can then fill items, page and current. The
 * streamId argument is not stored.
 */
package com.beldetia.live.boost.uplive;

import android.os.Handler;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.common.http.HttpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.selvitec.BoostMessageCallback;
import app.chat7.FeedItem;
import app.request20.ResultRequest;

public class UpLiveSelviTecLoader {

    public final BoostLoaderCallback dialog;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int page = 1;
    public final List<FeedItem> items = new ArrayList<>();
    public FeedItem current = null;

    public AtomicBoolean loading = new AtomicBoolean(false);

    public UpLiveSelviTecLoader(BoostLoaderCallback dialog, String streamId) {
        this.dialog = dialog;
    }

    /**
     * While a request is in flight, a new call is dropped, not queued. For a refresh it also stops
     * the spinner, which requires dialog to be an UpLiveSelviTecDialog or the cast throws.
     */
    public final void loadPage(int targetPage, boolean canLoadMore, boolean isRefresh) {
        if (loading.get()) {
            if (isRefresh) {
                SwipeRefreshLayout refreshLayout = ((UpLiveSelviTecDialog) dialog).refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
            return;
        }

        // The busy flag is set before the request is built, so a second call arriving meanwhile
        // takes the early return.
        loading.set(true);
        // Pages hold 20 items each.
        ResultRequest request = new ResultRequest(targetPage, 20, new BoostMessageCallback(this, canLoadMore, isRefresh, targetPage));
        HttpManager.getInstance().send(request);
    }

}
