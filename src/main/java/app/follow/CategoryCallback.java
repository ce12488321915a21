package app.follow;

import java.util.ArrayList;

import app.media2.ResultCallback;
import app.net.request11.CategoryRequest;

// The market page's category request: on the main thread it closes the loading indicator and
// shows the groups that came back
public class CategoryCallback implements ResultCallback {
    public final FeedFragment fragment;

    public CategoryCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                fragment.hideLoading();
                if (code == 1 && data instanceof CategoryRequest.CategoryResult && fragment.adapter != null) {
                    fragment.adapter.items = new ArrayList<>(((CategoryRequest.CategoryResult) data).groups);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
