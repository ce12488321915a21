/*
 * A poster banner that inflates a layout holding a PagerView, a dot row and a shadow view.
 * setPosters fills the PosterPagerAdapter's lists, attaches the adapter and builds one dot per
 * poster, drawing the dot at the current item as a wider rectangle. PosterPageListener moves that
 * highlight on each page change and stops the adapter's player when leaving page 0. A SlowScroller
 * is injected by reflection so that page changes animate over a fixed duration. stopPlayback and
 * the listener run the same reset on the adapter's player and its views.
 */
package poster.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import app.widget.PagerView;

import app.session.UserProfile;

import com.plusme.live.R;

import app.home2.PosterPagerAdapter;

import app.share3.ErrorReporter;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.async.pool.ParamEncoder;

import app.util.StatsReporter;

import app.text3.ViewUtils;

import app.common.CommonHelper;

import app.util3.ScreenUtils;

public class PosterBannerView
extends FrameLayout {
    public ArrayList<UserProfile.PosterItem> posters;
    public Context context;
    public PagerView pager;
    public PosterPagerAdapter controller;
    public LinearLayout dotContainer;
    public View shadowView;
    public View contentView;
    /**
     * Index of the dot currently drawn as a rectangle. Only the listener updates it; setPosters
     * leaves it unchanged.
     */
    public int currentPage = 0;

    static {
        // decoded string is not used
        byte[] nameBytes = {};
        byte[] nameKey = {-117, 95};
        int length = nameBytes.length;
        int keyLength = nameKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            nameBytes[index] ^= nameKey[keyIndex];
            index++;
            keyIndex++;
        }
        new String(nameBytes, StandardCharsets.UTF_8);
    }

    public PosterBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        String paramValue = ParamEncoder.value;
        ErrorReporter.init(context);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // the lookups below search inside the banner.
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.ie, this);
        this.dotContainer = (LinearLayout)this.contentView.findViewById(R.id.fuy);
        this.shadowView = this.contentView.findViewById(R.id.ezl);
        this.pager = (PagerView)this.contentView.findViewById(R.id.mec);
        this.controller = new PosterPagerAdapter(this.context);
        // The listener's constructor ignores its argument, so null is passed.
        this.pager.addOnPageChangeListener(new PosterPageListener(null));
        // Replaces a declared ViewPager field, named by the decoded bytes, with a SlowScroller on
        // this pager. Any exception thrown by the lookup or the assignment skips the replacement.
        try {
            byte[] fieldNameBytes = {};
            byte[] fieldNameKey = {-16, 83};
            int index = 0;
            int keyIndex = 0;
            while (index < 9) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                fieldNameBytes[index] ^= fieldNameKey[keyIndex];
                index++;
                keyIndex++;
            }
            Field field = ViewPager.class.getDeclaredField(new String(fieldNameBytes, StandardCharsets.UTF_8));
            field.setAccessible(true);
            Scroller scroller = new SlowScroller(this.pager.getContext());
            field.set(this.pager, scroller);
        }
        catch (Exception exception) {
            // keep the default scroller
        }
    }

    /**
     * A fresh object is returned on each call, so no two dots share one params instance. Circle
     * dots are 4dp square with a 3dp end margin.
     */
    private LinearLayout.LayoutParams getCircleParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPixelsRounded(4.0f), ScreenUtils.dpToPixelsRounded(4.0f));
        layoutParams.setMarginEnd(ScreenUtils.dpToPixelsRounded(3.0f));
        return layoutParams;
    }

    /**
     * The highlighted dot is 12dp wide and 4dp tall, with the same 3dp end margin as the circles.
     */
    private LinearLayout.LayoutParams getRectangleParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPixelsRounded(12.0f), ScreenUtils.dpToPixelsRounded(4.0f));
        layoutParams.setMarginEnd(ScreenUtils.dpToPixelsRounded(3.0f));
        return layoutParams;
    }

    /**
     * An empty list returns at once, leaving the adapter, pager and dots as they were.
     */
    public void setPosters(ArrayList<UserProfile.PosterItem> posterItems, boolean allowMore, String source, String sourceExtra) {
        if (posterItems.size() <= 0) {
            return;
        }
        PosterPagerAdapter posterPagerAdapter = this.controller;
        if (posterItems.size() != 0) {
            // An extra item is added only when allowMore is set and there are fewer than 4
            // posters. It is appended to the caller's own list, so the caller sees the change.
            boolean hasMore = allowMore && posterItems.size() < 4;
            posterPagerAdapter.hasMore = hasMore;
            if (hasMore) {
                posterItems.add((UserProfile.PosterItem) androidx.appcompat.view.menu.a_2.f(posterItems, 1));
                StatsReporter.report(15204, "");
            }
            // The adapter's lists are replaced, not appended to, so repeated calls do not pile up
            // items.
            posterPagerAdapter.posters.clear();
            posterPagerAdapter.itemIds.clear();
            posterPagerAdapter.posters.addAll(posterItems);
            for (int n = 0; n < posterItems.size(); ++n) {
                posterPagerAdapter.itemIds.add(posterItems.get(n).url);
            }
            // The appended item gets no id entry. For example, with 2 posters and allowMore,
            // posters grows to 3, itemIds ends at 2 and 3 dots are built.
            if (posterPagerAdapter.hasMore) {
                ArrayList<String> itemIds = posterPagerAdapter.itemIds;
                itemIds.remove(itemIds.size() - 1);
            }
        }
        // The adapter is attached only after its lists are filled.
        this.pager.setAdapter(this.controller);
        this.posters = posterItems;
        // decoded strings are not used
        byte[] tagBytes = {19, -14};
        byte[] tagKey = {84, -95};
        int tagIndex = 0;
        int tagKeyIndex = 0;
        while (tagIndex < 2) {
            if (tagKeyIndex >= 2) {
                tagKeyIndex = 0;
            }
            tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        new String(tagBytes, StandardCharsets.UTF_8);
        byte[] messageBytes = {};
        byte[] messageKey = {22, -21};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < 7) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        new String(messageBytes, StandardCharsets.UTF_8);
        this.posters.size();
        int dotCount = this.posters.size();
        this.dotContainer.removeAllViews();
        // Every dot starts as a circle. The one whose index equals the pager's current item is
        // switched to the rectangle drawable and size.
        for (int n = 0; n < dotCount; ++n) {
            View dot = new View(this.context);
            dot.setBackgroundResource(R.drawable.ccx);
            if (n == this.pager.getCurrentItem()) {
                dot.setBackgroundResource(R.drawable.ccr);
                dot.setLayoutParams(this.getRectangleParams());
            } else {
                dot.setLayoutParams(this.getCircleParams());
            }
            this.dotContainer.addView(dot);
        }
        // With one poster, swiping is disabled and the dot row is GONE (8).
        this.pager.setPagingEnabled(this.posters.size() > 1);
        LinearLayout linearLayout = this.dotContainer;
        int visibility = this.posters.size() <= 1 ? 8 : 0;
        linearLayout.setVisibility(visibility);
        // Posted to the pager's queue, so the call runs after setPosters returns rather than
        // inside it.
        this.pager.post(new Runnable(){

            @Override
            public void run() {
                CommonHelper.applyVisibility(PosterBannerView.this.pager, 0);
            }
        });
    }

    /**
     * Rewinds to 0 and then pauses, with each step guarded because the inner player may be null.
     * It then hides frameLayout, shows posterView, hides errorView and cancels the progress
     * ticker.
     */
    public void stopPlayback() {
        PosterPagerAdapter posterPagerAdapter = this.controller;
        if (posterPagerAdapter != null && posterPagerAdapter.player != null) {
            if (posterPagerAdapter.player.player != null) {
                posterPagerAdapter.player.player.seekTo(0L);
            }
            if (posterPagerAdapter.player.player != null) {
                posterPagerAdapter.player.player.pause();
            }
            posterPagerAdapter.frameLayout.setVisibility(8);
            posterPagerAdapter.posterView.setVisibility(0);
            posterPagerAdapter.errorView.setVisibility(8);
            posterPagerAdapter.handler.removeCallbacks(posterPagerAdapter.progressTicker);
        }
    }

    /**
     * A null guard keeps this safe to call when the dot container is missing. Only the bottom
     * padding is set; the other three sides become 0.
     */
    public void setDotPaddingBottom(int bottom) {
        LinearLayout linearLayout = this.dotContainer;
        if (linearLayout == null) {
            return;
        }
        linearLayout.setPadding(0, 0, 0, bottom);
    }

    /**
     * The height is in pixels, and the shadow view must already have layout params.
     */
    public void setShadowBottomHeight(int height) {
        ViewGroup.LayoutParams layoutParams = this.shadowView.getLayoutParams();
        layoutParams.height = height;
        this.shadowView.setLayoutParams(layoutParams);
    }

    /**
     * PosterPageListener calls these two helpers when it moves the dot highlight.
     */
    public static LinearLayout.LayoutParams circleParamsOf(PosterBannerView view) {
        return view.getCircleParams();
    }

    public static LinearLayout.LayoutParams rectangleParamsOf(PosterBannerView view) {
        return view.getRectangleParams();
    }

    /**
     * Only onPageSelected does any work; the scroll callbacks are left empty.
     */
    public class PosterPageListener
    implements ViewPager.OnPageChangeListener {
        public PosterPageListener(ViewUtils accessMarker) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            PosterPagerAdapter posterPagerAdapter = PosterBannerView.this.controller;
            // Playback stops on any page other than 0, unless the first poster has isEmptyLink
            // set. The steps match stopPlayback.
            if (position != 0 && !posterPagerAdapter.posters.get(0).isEmptyLink) {
                if (posterPagerAdapter.player != null) {
                    if (posterPagerAdapter.player.player != null) {
                        posterPagerAdapter.player.player.seekTo(0L);
                    }
                    if (posterPagerAdapter.player.player != null) {
                        posterPagerAdapter.player.player.pause();
                    }
                    posterPagerAdapter.frameLayout.setVisibility(8);
                    posterPagerAdapter.posterView.setVisibility(0);
                    posterPagerAdapter.errorView.setVisibility(8);
                    posterPagerAdapter.handler.removeCallbacks(posterPagerAdapter.progressTicker);
                }
            }
            if (PosterBannerView.this.posters != null && PosterBannerView.this.posters.size() > 0) {
                // The modulo maps pager positions to dots. For example, position 5 with 3 posters
                // selects dot 2.
                int page = position % PosterBannerView.this.posters.size();
                if (PosterBannerView.this.dotContainer != null) {
                    // getChildAt returns null for an index out of range, so each dot change is
                    // guarded.
                    View view = PosterBannerView.this.dotContainer.getChildAt(PosterBannerView.this.currentPage);
                    if (view != null) {
                        view.setBackgroundResource(R.drawable.ccx);
                        view.setLayoutParams(PosterBannerView.circleParamsOf(PosterBannerView.this));
                    }
                    if ((view = PosterBannerView.this.dotContainer.getChildAt(page)) != null) {
                        view.setBackgroundResource(R.drawable.ccr);
                        view.setLayoutParams(PosterBannerView.rectangleParamsOf(PosterBannerView.this));
                    }
                }
                // Recorded even when the dot container is null, so the next selection resets the
                // right dot.
                PosterBannerView.this.currentPage = page;
            }
        }
    }

    /**
     * Both startScroll overloads replace the requested duration with scrollDuration, so every
     * pager scroll through this scroller lasts 1000ms. Changing the public field affects only
     * scrolls started later.
     */
    public static class SlowScroller
    extends Scroller {
        public int scrollDuration = 1000;

        public SlowScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.scrollDuration);
        }
    }

}
