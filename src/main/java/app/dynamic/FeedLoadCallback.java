package app.dynamic;

import api.request4.DynamicListRequest;
import app.media2.ResultCallback;
import com.beldetia.follow.adapter.VideoViewpager2Adapter;
import dynamic.DynamicDeduplicator;

import java.util.List;

public class FeedLoadCallback implements ResultCallback {
    public final VideoFeedActivity activity;

    public FeedLoadCallback(VideoFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        activity.resumed = false;
        if (code == 1 && (data instanceof DynamicListRequest.Result2)) {
            final DynamicListRequest.Result2 result = (DynamicListRequest.Result2) data;
            activity.sourceId = result.cursor;
            activity.hasMore = result.total;
            final List dynamics = result.dynamics;
            activity.beans.addAll(dynamics);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoViewpager2Adapter adapter = activity.adapter;

                    DynamicDeduplicator deduplicator = DynamicDeduplicator.SingletonHolder.INSTANCE;
                    deduplicator.removeDuplicates(dynamics);
                    adapter.items.addAll(dynamics);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            activity.sourceId = "";
        }

    }
}
