package com.beldetia.user.follow.manager;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.b0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.cache4.PageEntry;
import app.home2.HomePageRequester;
import model4.Channel;
import popup.ActionTask;

/**
 * Holds the state of the follow tab: the live channel ("10") and the followed channel ("41") of the
 * home page cache, whether they are refreshing or loading more, and the pages that go to the listeners.
 * flags: 1 no more live rooms, 2 no more followed users, 4 refreshing, 0x400 followed list only.
 * loadFlags: 8 loading more. stateFlags: 2 new followers, 4 new fans.
 */
public class FollowDataManager {
    public static final String LIVE_KEY = "10";
    public static final String FOLLOW_KEY = "41";

    public final AtomicInteger idCounter = new AtomicInteger();
    public final Map<Integer, UICallback> instances = new ConcurrentHashMap<>();
    public final List<DataListener> callbacks = new CopyOnWriteArrayList<>();
    public final Map<String, Object> cache = new ConcurrentHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final UpdateHandler updateHandler = new b0_2(this, 3);
    public final Object dispatcher = updateHandler;

    public volatile int flags;
    public volatile int loadFlags;
    public volatile int stateFlags;

    public boolean isRefreshing() {
        return (flags & 4) != 0;
    }

    public boolean isLoading() {
        return (loadFlags & 8) != 0;
    }

    public boolean isLoadingMore() {
        return isLoading();
    }

    public boolean canLoadLive() {
        return (flags & 1) == 0;
    }

    public boolean canLoadFollow() {
        return (flags & 2) == 0;
    }

    public boolean isFinished() {
        return !canLoadLive() && !canLoadFollow();
    }

    public boolean isLiveOnly() {
        return (flags & 0x400) == 0;
    }

    public boolean hasNewFollowers() {
        return (stateFlags & 2) != 0;
    }

    public boolean hasNewFans() {
        return (stateFlags & 4) != 0;
    }

    public boolean isEmptyList() {
        return channel(FOLLOW_KEY).items.isEmpty();
    }

    /**
     * A page that the requester got for one of the follow keys: kept here, and true when it is the page
     * already kept (nothing new to parse).
     */
    public boolean consumeCache(HomePageRequester requester, String key, Object payload, int code, boolean refresh) {
        if (payload == null || key == null || !(LIVE_KEY.equals(key) || FOLLOW_KEY.equals(key))) {
            return false;
        }
        Object old = cache.put(key, payload);
        return !refresh && Objects.equals(old, payload);
    }

    public Channel channel(String key) {
        Channel channel = new Channel();
        channel.id = key;
        ArrayList<PageEntry> list = HomePageDataMgr.DataMgrHolder.instance.getPageList(HomePageDataMgr.DataType.HOME_PAGE, key);
        if (list != null) {
            channel.items.addAll(list);
        }
        return channel;
    }

    /** Hands the live and followed channels of the cache to the listeners; a refresh starts the list again. */
    public void loadList(boolean refresh, Channel extra) {
        Channel live = channel(LIVE_KEY);
        Channel follow = channel(FOLLOW_KEY);
        new LoadCallback(this).onLoaded(refresh, live, follow, extra);
    }

    public void refresh() {
        loadList(true, null);
    }

    public void dispatchEvent(UICallback.Event event) {
        if (event == UICallback.Event.ON_END_LOAD) {
            loadFlags &= ~8;
        }
        for (UICallback callback : instances.values()) {
            mainHandler.post(() -> callback.onEvent(event));
        }
    }

    public static class Holder {
        public static final FollowDataManager instance = new FollowDataManager();
    }

    public interface UpdateHandler {
        void g(int kind, Channel[] channels);
    }

    public interface DataListener {
        void onDataLoaded(int page, List<PageEntry> entries);
    }

    public interface UICallback {
        enum Event {
            ON_START_REFRESH, ON_END_REFRESH, ON_START_LOAD, ON_END_LOAD
        }

        SwipeRefreshLayout getRefreshLayout();

        default void onEvent(Event event) {
            SwipeRefreshLayout layout = getRefreshLayout();
            if (layout != null && (event == Event.ON_START_REFRESH || event == Event.ON_END_REFRESH)) {
                layout.setRefreshing(event == Event.ON_START_REFRESH);
            }
        }
    }

    /** Posts the channels of one load to the main thread, where they go to the dispatcher as one page. */
    public static class LoadCallback {
        public final FollowDataManager owner;

        public LoadCallback(FollowDataManager owner) {
            this.owner = owner;
        }

        public void onLoaded(boolean first, Channel live, Channel follow, Channel extra) {
            owner.loadFlags &= ~8;
            owner.mainHandler.post(new ActionTask(this, follow, first, extra, live, 0));
        }
    }
}
