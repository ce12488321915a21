/*
 * One Runnable shared by several callers: the constructor stores the owner, an argument and a
 * case number, and run() casts them to the types that case serves and does that caller's deferred
 * work.
 */
package androidx.media3.common.util;

import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.letter.view.emoji.anchoremoji.AnchorEmojiListRequest;
import com.beldetia.letter.view.emoji.anchoremoji.AnchorExclusiveEmojiGridView;
import com.beldetia.letter.view.fragment.MsgFragment;
import com.beldetia.user.World.VideoWorldParser;

import java.util.ArrayList;
import java.util.Map;

import anchortitle.AnchorTitleItem;
import app.feed.model.FeedItemType;
import app.feed.model.FeedPage;
import emoji.adapter.EmojiAdapter;

import app.network.FeedbackActivity;
import app.session.cache.CacheEntry;
import app.stream.MetricsReporter;
import app.util3.ToastUtils;
import ui.tabs.HomeTopNavigation;

public final class e_2 implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public e_2(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                // A line of the feedback page's checks: it joins the log that the page uploads, and
                // shows.
                FeedbackActivity activity = (FeedbackActivity) target;
                String message = (String) argument;
                activity.logBuilder.append(message).append('\n');
                ToastUtils.showToastText(activity, message, 0);
                return;
            }
            case 6: {
                // The strip follows later page changes itself; here it takes the pager's
                // current page once.
                HomeTopNavigation navigation = (HomeTopNavigation) target;
                ViewPager viewPager = (ViewPager) argument;
                navigation.tabLayout.setCurrentItem(viewPager.getCurrentItem());
                return;
            }
            case 7: {
                // Each startup task's time, and the total, sent as one event.
                String eventName = (String) target;
                Map<String, Long> timings = (Map<String, Long>) argument;
                MetricsReporter reporter = MetricsReporter.newSendOnly(eventName);
                for (Map.Entry<String, Long> timing : timings.entrySet()) {
                    reporter.putLong(timing.getKey(), timing.getValue());
                }
                reporter.send();
                return;
            }
            case 14: {
                // Once the anchor is laid out, the tip shows below it, centred on it.
                PopupWindow popup = (PopupWindow) target;
                View anchor = (View) argument;
                int xOffset = (anchor.getWidth() - popup.getContentView().getMeasuredWidth()) / 2;
                popup.showAsDropDown(anchor, xOffset, 0);
                return;
            }
            case 16: {
                // The anchor's emoji pages, as the emoji panel shows its own list: each page's
                // title row, then its emojis.
                AnchorExclusiveEmojiGridView grid = (AnchorExclusiveEmojiGridView) target;
                AnchorEmojiListRequest.ParseResult result = (AnchorEmojiListRequest.ParseResult) argument;
                ArrayList<FeedItemType> items = new ArrayList<>();
                for (FeedPage page : new FeedPage[]{result.topBlock, result.bottomBlock}) {
                    if (page == null) {
                        continue;
                    }
                    AnchorTitleItem title = new AnchorTitleItem();
                    title.feed = page;
                    items.add(title);
                    if (page.items != null) {
                        items.addAll(page.items);
                    }
                }
                grid.recyclerView.setAdapter(new EmojiAdapter(grid.getContext(), items, grid.emojiRepo));
                return;
            }
            case 17:
                // The recovered message's value has been stored: the message list is shown again.
                ((MsgFragment) target).refreshList();
                return;
            case 20: {
                // A pending page has finished loading: its data goes through the parser as a
                // fresh result.
                VideoWorldParser parser = (VideoWorldParser) target;
                CacheEntry entry = (CacheEntry) argument;
                parser.handleResult(entry.isSuccess() ? 1 : 0, entry.data, true);
                return;
            }
            default:
                return;
        }
    }
}
