package com.galvatix.video.chat.youtube.uplive;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.beldetia.common.http.HttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.async.MainHandler;
import app.checklist.UrlConfig;
import app.json.parser.ConfigEntry;
import app.media2.ResultCallback;
import app.session.ApiClient;

/**
 * One page of the YouTube video picker: the videos of a category, or of a search, loaded a
 * server page at a time, and the screens that show them.
 */
public class YouTubeVideoPageData {

    public enum PageType {
        LABAL,
        SEARCH
    }

    public enum PageStatus {
        INITIALIZED,
        LOADING,
        NORMAL
    }

    /**
     * A screen that shows the page.
     */
    public interface UICallback {
        enum Event {
            ON_START_REFRESH,
            ON_END_REFRESH,
            ON_END_LOAD,
            ON_NOTIFY
        }

        void onDataChanged();

        void onPageShown();

        void onPageHidden();

        void onRefreshComplete();

        void onRefreshStart();
    }

    public final String key;
    public final PageType type;
    public final PageType pageType;
    public PageStatus status = PageStatus.INITIALIZED;
    public final List<ConfigEntry> videos = new ArrayList<>();
    public final List<ConfigEntry> items = videos;
    /**
     * The search words typed in, and those of the results shown.
     */
    public String keyword;
    public String searchQuery;
    /**
     * Token of the next server page; empty when the last page is loaded.
     */
    public String cursor;
    public String nextPageToken;
    public final List<UICallback> callbacks = new CopyOnWriteArrayList<>();

    public YouTubeVideoPageData(PageType type, String key) {
        this.type = type;
        this.pageType = type;
        this.key = key;
    }

    /**
     * Adds a screen until its lifecycle ends.
     */
    public void register(LifecycleOwner owner, final UICallback callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        if (owner != null) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        callbacks.remove(callback);
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    public void notifyEvent(UICallback.Event event) {
        for (UICallback callback : callbacks) {
            switch (event) {
                case ON_START_REFRESH:
                    callback.onRefreshStart();
                    break;
                case ON_END_REFRESH:
                case ON_END_LOAD:
                    callback.onRefreshComplete();
                    break;
                case ON_NOTIFY:
                    callback.onDataChanged();
                    break;
            }
        }
    }

    /**
     * Loads the first page again (refresh) or the next one; done, if given, hears 1 and the
     * videos loaded, or 2 on failure.
     */
    public void load(final boolean refresh, final ResultCallback done) {
        if (status == PageStatus.LOADING) {
            return;
        }
        if (!refresh && status == PageStatus.NORMAL && TextUtils.isEmpty(nextPageToken)) {
            return;
        }
        if (type == PageType.SEARCH && TextUtils.isEmpty(keyword)) {
            return;
        }
        status = PageStatus.LOADING;
        if (refresh) {
            cursor = null;
            notifyEvent(UICallback.Event.ON_START_REFRESH);
        }
        final String query = keyword;
        VideoListRequest request = new VideoListRequest(type == PageType.SEARCH ? null : key, query, cursor,
                new ResultCallback() {
                    @Override
                    public void onResult(final int code, final Object data) {
                        MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onLoaded(refresh, query, code, data, done);
                            }
                        });
                    }
                });
        HttpManager.getInstance().send(request);
    }

    private void onLoaded(boolean refresh, String query, int code, Object data, ResultCallback done) {
        if (code == 1 && data instanceof VideoListRequest.Result) {
            VideoListRequest.Result result = (VideoListRequest.Result) data;
            if (refresh) {
                videos.clear();
            }
            videos.addAll(result.videos);
            cursor = result.nextPageToken;
            nextPageToken = result.nextPageToken;
            searchQuery = query;
            status = PageStatus.NORMAL;
        } else {
            status = videos.isEmpty() ? PageStatus.INITIALIZED : PageStatus.NORMAL;
        }
        notifyEvent(refresh ? UICallback.Event.ON_END_REFRESH : UICallback.Event.ON_END_LOAD);
        notifyEvent(UICallback.Event.ON_NOTIFY);
        if (done != null) {
            done.onResult(code == 1 ? 1 : 2, code == 1 ? videos : null);
        }
    }

    /**
     * Asks the server for one page of videos of a category or of a search.
     */
    public static class VideoListRequest extends ApiClient.BaseRequest {

        public static class Result {
            public final List<ConfigEntry> videos = new ArrayList<>();
            public String nextPageToken;
        }

        public final Map<String, String> params = new HashMap<>();

        public VideoListRequest(String category, String keyword, String pageToken, ResultCallback callback) {
            super(true);
            this.callback = callback;
            if (!TextUtils.isEmpty(category)) {
                params.put("category", category);
            }
            if (!TextUtils.isEmpty(keyword)) {
                params.put("keyword", keyword);
            }
            if (!TextUtils.isEmpty(pageToken)) {
                params.put("page_token", pageToken);
            }
        }

        @Override
        public int parseStatus(String response) {
            if (TextUtils.isEmpty(response)) {
                return 2;
            }
            try {
                JSONObject json = new JSONObject(response);
                if (getResultCode(json) != 200) {
                    return 2;
                }
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    return 2;
                }
                Result result = new Result();
                JSONArray list = data.optJSONArray("list");
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        ConfigEntry entry = ConfigEntry.fromJson(list.optJSONObject(i));
                        if (entry != null) {
                            result.videos.add(entry);
                        }
                    }
                }
                result.nextPageToken = data.optString("next_page_token", null);
                tag = result;
                return 1;
            } catch (Exception e) {
                return 2;
            }
        }

        @Override
        public String getUrl() {
            return UrlConfig.getYouTubeBaseUrl() + "youtube/videos";
        }

        @Override
        public Map<String, String> getHeaders() {
            return params;
        }

        @Override
        public String getSecret() {
            return null;
        }
    }
}
