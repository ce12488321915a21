/*
 * Fills an anchor profile's media strip with video cards when a room list result arrives, working
 * on the activity's handler. The payload is read as a Pair of a base URL and a FeedItem list. The
 * strip's required child views are checked, then either a row of cards or a fallback label is
 * shown. Each non-null item gets a square card, and one blank trailing card follows.
 */
package app.home2;

import android.util.Pair;
import android.widget.LinearLayout;

import app.session.UserManager;
import app.media2.ResultCallback;
import live.widget.MediaStripView;
import live.widget.VideoCardView;
import app.click3.CopyOnClickListener;
import app.click3.ReportOnClickListener;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.model5.FeedItem;
import app.res.ResourceProvider;
import app.chat.util.ChatUtils;
import app.core3.AppManager;

import com.plusme.live.R;

import java.util.List;

public class RoomListCallback implements ResultCallback {
    public final AnchorProfileActivity page;

    public RoomListCallback(AnchorProfileActivity page) {
        this.page = page;
    }

    @Override
    public void onResult(int code, final Object data) {
        page.handler.post(new Runnable() {
            @Override
            public void run() {
                // When canShowLoading returns false, the result is ignored and nothing is drawn.
                if (page.canShowLoading()) {
                    MediaStripView strip;
                    // Any payload that is not a Pair, including null, is handled like an empty
                    // list.
                    Pair<String, List<FeedItem>> pair = data instanceof Pair ? (Pair<String, List<FeedItem>>)data : null;
                    String uid = page.uid;
                    strip = page.headerView.mediaStripView;
                    // All four child views must exist. If any is null the result is ignored rather
                    // than partly drawn.
                    if (strip != null && strip.playerContainer != null && strip.actionButton != null && strip.scrollView != null && strip.label != null) {
                        List<FeedItem> items;
                        strip.setMySelf(uid);
                        strip.lifecycle = page.getLifecycle();
                        UserManager.instance.getToken().equals(uid);
                        if (pair != null) {
                            strip.baseUrl = (String)pair.first;
                            items = (List)pair.second;
                        } else {
                            items = null;
                        }
                        boolean hasItems = false;
                        if (items != null && items.size() > 0) {
                            hasItems = true;
                        }
                        if (hasItems) {
                            StatsReporter.report(2022003, "");
                            strip.scrollView.setVisibility(0);
                            strip.playerContainer.setVisibility(0);
                            // With items, the list is shown and the label hidden. Here 0 and 8 are
                            // View.VISIBLE and View.GONE.
                            strip.label.setVisibility(8);
                        } else {
                            // Without items, only the label changes: it gets a formatted string
                            // built from the app name. The scroll view and container keep whatever
                            // visibility they already had.
                            strip.label.setText(ResourceProvider.getInstance().getFormattedString(R.string.pv, ChatUtils.getAppName(AppManager.getAppContext())));
                            strip.label.setVisibility(0);
                        }
                        if (hasItems) {
                            strip.clearPlayers();
                            // One LayoutParams object, 99dp wide and high with a 7dp end margin,
                            // is shared by every card in this pass, including the trailing card.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPixelsRounded(99.0f), ScreenUtils.dpToPixelsRounded(99.0f));
                            layoutParams.setMarginEnd(ScreenUtils.dpToPixelsRounded(7.0f));
                            for (int i2 = 0; i2 < items.size(); ++i2) {
                                FeedItem feedItem = items.get(i2);
                                // Null entries are skipped, so the card count is the number of
                                // non-null items plus one.
                                if (feedItem == null) continue;
                                VideoCardView videoCardView = new VideoCardView(AppManager.getAppContext(), null);
                                videoCardView.setMoreFrame(R.drawable.fcy);
                                videoCardView.setLayoutParams(layoutParams);
                                videoCardView.bindVideo(feedItem.summary, feedItem.author);
                                videoCardView.setOnClickListener(new CopyOnClickListener(strip, feedItem));
                                // Item cards observe the strip's lifecycle, which was set from the
                                // page above. The trailing card is not registered as an observer.
                                strip.lifecycle.addObserver(videoCardView);
                                strip.playerContainer.addView(videoCardView);
                            }
                            // The trailing card is bound to empty strings and gets a
                            // ReportOnClickListener instead of an item listener.
                            VideoCardView videoCardView = new VideoCardView(AppManager.getAppContext(), null);
                            videoCardView.setMoreFrame(R.drawable.fcy);
                            videoCardView.setLayoutParams(layoutParams);
                            videoCardView.bindVideo("", "");
                            videoCardView.setOnClickListener(new ReportOnClickListener(strip));
                            strip.playerContainer.addView(videoCardView);
                            strip.scrollView.smoothScrollTo(0, 0);
                        }
                    }
                }
            }
        });
    }
}
