/*
 * Handles the channel list result for ChannelTabActivity on its main handler. While the activity
 * is alive, it appends any returned channels to activity.tabs. It then always inserts a recommend
 * category at index 0 and calls setupPager. A failed request or wrong data type still yields a
 * pager holding just that category.
 */
package app.home;

import com.plusme.live.R;

import app.homefeed.callbacks.Category;
import app.media2.ResultCallback;
import app.res.ResourceProvider;

public class GameListDataCallback implements ResultCallback {

    public final ChannelTabActivity activity;

    public GameListDataCallback(ChannelTabActivity df) {
        this.activity = df;
    }

    @Override
    public void onResult(final int code, final Object data) {
        String tag = ChannelTabActivity.TAG;

        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // A result can arrive after the activity starts finishing, and this check keeps it
                // from touching the activity then.
                if (!activity.isFinishing() && !activity.isDestroyed()) {

                    if (code == 1) {
                        if (data != null && data instanceof ChannelListRequest.ChannelListResult) {
                            ChannelListRequest.ChannelListResult response = (ChannelListRequest.ChannelListResult) data;

                            if (response.channels != null && response.channels.size() > 0) {
                                activity.tabs.addAll(response.channels);
                            }
                        }
                    }

                    // 添加推荐
                    activity.tabs.add(0, new Category(0, ResourceProvider.getInstance().getString(R.string.ete)));
                    activity.setupPager();
                }
            }
        });
    }
}
