/*
 * Takes the result of a channel list request for a QR share page. On the fragment's main handler
 * it adds any returned channels to the page's tag list, redraws the tags, and copies the list into
 * the shared hashtag parser's cached topics. It stops early once the fragment's activity is gone.
 */
package app.share;

import app.home.ChannelListRequest;
import app.homefeed.callbacks.Category;
import app.media2.ResultCallback;
import app.topic.ui.HashtagParser;

import java.util.List;

public class ChatListCallback implements ResultCallback {

    public final QrSharePageFragment fragment;

    public ChatListCallback(QrSharePageFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                // 如果Fragment存活
                if (!fragment.isActivityAlive()) {
                    return;
                }

                if (code == 1 && data != null && data instanceof ChannelListRequest.ChannelListResult) {
                    ChannelListRequest.ChannelListResult result = (ChannelListRequest.ChannelListResult) data;
                    if (result.channels != null && result.channels.size() > 0) {
                        // Channels are appended, not replaced, so a second successful result adds
                        // to the tags already held. An empty or null channel list adds nothing and
                        // redraws nothing.
                        fragment.tagList.addAll(result.channels);
                        fragment.showTags(fragment.tagList);
                    }
                } else {
                    // On a failure code or data of another type, the existing list is redrawn
                    // unchanged.
                    fragment.showTags(fragment.tagList);
                }

                HashtagParser parser = HashtagParser.getInstance();
                List<Category> label = fragment.tagList;
                // Clearing first makes the cache an exact copy of tagList. A null or empty tag
                // list leaves the cache empty.
                parser.cachedTopics.clear();
                if (label != null && !label.isEmpty()) {
                    parser.cachedTopics.addAll(label);
                }
            }
        });
    }
}
