/*
 * Shows one wish-list card built from five inflated child views: a square cover or a pager of
 * covers on the left, and on the right a title row stacked above a progress row or an extra-text
 * row. setState chooses the background, which children are visible and what they show; in state 2
 * it also fills the pager's adapter and shows the chosen wish's count and progress. onMeasure
 * stores titleHeight and progressHeight, and onLayout then reads them to centre the right-hand
 * column, so a layout relies on the measure pass before it. In state 2, with more than one item
 * and while attached, auto-play posts a delayed task on handler every 3000 ms; stopAutoPlay clears
 * those tasks and cancels any scroll in progress.
 */
package eh;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import animation2.TaskRunnable;

import codec.StringCodec;

import com.app.immsg.bean.WishBean;
import com.plusme.live.R;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import scroll.SmoothPagerScroller;

import app.util3.ScreenUtils;

import app.widget.AnchorView;

/**
 * Displays a compact wish list.
 * There are three states, each showing a different set of child views.
 * See WishListView.setState()
 */
public class WishListView extends ViewGroup {

    /**
     * A helper to do smooth scrolling
     */
    public SmoothPagerScroller pageScroller;
    /**
     * Bound to the looper of the thread that builds the view; stopAutoPlay removes every callback
     * and message on it, not only the auto-play task.
     */
    public Handler handler;

    public View badgeView;
    public View pagerView;
    public View titleView;
    public View progressLeftView;
    public View progressRightView;

    /**
     * These three pixel sizes are converted from dp once, in the static block below, so they
     * follow the device density.
     */
    public static final int DEFAULT_SIZE;
    public static final int DEFAULT_GAP;
    public static final int DEFAULT_MARGIN;
    /**
     * Side of the square cover or pager; it is also the least content height onMeasure allows.
     */
    public int itemSize = DEFAULT_SIZE;
    public int gap = DEFAULT_GAP;
    public int margin = DEFAULT_MARGIN;
    /**
     * titleHeight and progressHeight are written only by onMeasure, for visible children, and read
     * by onLayout; a hidden row keeps its last measured height.
     */
    public int titleHeight;
    public int progressHeight;

    /**
     * Used only by the constructor to inflate the five children.
     */
    public LayoutInflater inflater;

    // 0 before the first setState(), afterwards 1, 2 or 3
    public int state = 0;

    /**
     * Each child carries one of these tags, and measure and layout choose its size and place by
     * tag; checkTag rejects any other tag.
     */
    public static final String TAG_BADGE;
    public static final String TAG_PAGER;
    public static final String TAG_TITLE;
    public static final String TAG_PROGRESS_LEFT;
    public static final String TAG_PROGRESS_RIGHT;

    /**
     * Read by WishPageListener on every page change; while it is null, page selections are not
     * forwarded.
     */
    public UICallback2 uiCallback;

    static {
        // The tags are set here, before any constructor runs, because the constructor tags each
        // child with them.
        byte[] bytes = {};
        StringCodec codec = CryptoTables.codec;
        TAG_BADGE = codec.decode(bytes, new byte[]{});
        TAG_PAGER = codec.decode(new byte[]{}, new byte[]{});
        TAG_TITLE = codec.decode(new byte[]{}, new byte[]{});
        TAG_PROGRESS_LEFT = codec.decode(new byte[]{}, new byte[]{});
        TAG_PROGRESS_RIGHT = codec.decode(new byte[]{}, new byte[]{});

        // Default cover size 34 dp, gap 7 dp between cover and text column, and 1 dp between the
        // title and progress rows.
        DEFAULT_SIZE = ScreenUtils.dpToPixelsRounded(34.0F);
        DEFAULT_GAP = ScreenUtils.dpToPixelsRounded(7.0F);
        DEFAULT_MARGIN = ScreenUtils.dpToPixelsRounded(1.0F);
    }

    /**
     * Children are inflated with no parent, so their root layout params are dropped; onMeasure
     * sizes each child itself and ignores layout params.
     */
    public WishListView(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);

        // 3 dp padding on every side; measure adds it to the height and layout offsets from the
        // start padding.
        setPadding(ScreenUtils.dpToPixelsRounded(3.0F), ScreenUtils.dpToPixelsRounded(3.0F), ScreenUtils.dpToPixelsRounded(3.0F), ScreenUtils.dpToPixelsRounded(3.0F));

        badgeView = inflater.inflate(R.layout.item_wish_cover, null);
        badgeView.setTag(TAG_BADGE);
        addView(badgeView);

        pagerView = inflater.inflate(R.layout.layout_wish_pager, null);
        pagerView.setTag(TAG_PAGER);
        addView(pagerView);

        titleView = inflater.inflate(R.layout.layout_wish_title, null);
        titleView.setTag(TAG_TITLE);
        addView(titleView);

        progressLeftView = inflater.inflate(R.layout.layout_wish_progress, null);
        progressLeftView.setTag(TAG_PROGRESS_LEFT);
        addView(progressLeftView);

        progressRightView = inflater.inflate(R.layout.layout_wish_extra, null);
        progressRightView.setTag(TAG_PROGRESS_RIGHT);
        addView(progressRightView);

        // Only the pager inside pagerView gets the adapter and the page listener, and both share
        // the same adapter instance.
        ViewPager2 pager = pagerView.findViewById(R.id.wish_pager);
        WishListView.WishListAdapter adapter = new WishListView.WishListAdapter(getContext());
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new WishPageListener(this, adapter, pager));
        // Swiping is turned off, so pages change only through setCurrentItem in setState or
        // through pageScroller.
        pager.setUserInputEnabled(false);

        pageScroller = new SmoothPagerScroller(pager);

        // Created before the first setState, because setState calls stopAutoPlay, which uses
        // handler.
        handler = new Handler(Looper.myLooper());

        // state is still 0 here, so setState(1, ...) always applies the state-1 background and
        // visibility; state 1 never reads items, so null is accepted.
        setState(1, null, -1);
    }

    /**
     * Throws IllegalStateException for a child whose tag is not one of the five; onMeasure and
     * onLayout call it on every visible child, so a foreign child stops both.
     */
    public final void checkTag(View child) {
        Object tag = child.getTag();
        if (!TAG_BADGE.equals(tag)
                && !TAG_PAGER.equals(tag)
                && !TAG_TITLE.equals(tag)
                && !TAG_PROGRESS_LEFT.equals(tag)
                && !TAG_PROGRESS_RIGHT.equals(tag)
        ) {
            byte[] bytes = {};
            byte[] key = {7, -128};
            for (int i = 0, k = 0; i < 50; i++, k++) {
                if (k >= 2)
                    k = 0;
                bytes[i] ^= key[k];
            }
            throw new IllegalStateException(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /**
     * The width is taken from the spec size whatever its mode; GONE children are skipped, so only
     * the visible progress row sets progressHeight.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            checkTag(child);
            String tag = (String) child.getTag();
            if (TAG_BADGE.equals(tag)
                    || TAG_PAGER.equals(tag)
            ) {
                // Cover and pager get an exact itemSize square.
                child.measure(
                        MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY));
            } else if (TAG_TITLE.equals(tag)) {
                // Text column width is the total width less the horizontal padding, the cover and
                // the gap; at 3 px per dp: 339 - 9 - 9 - 102 - 21 = 198 px.
                child.measure(
                        MeasureSpec.makeMeasureSpec(width - getPaddingStart() - getPaddingEnd() - itemSize - gap, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));

                titleHeight = child.getMeasuredHeight();
            } else if (TAG_PROGRESS_LEFT.equals(tag)
                    || TAG_PROGRESS_RIGHT.equals(tag)
            ) {
                child.measure(
                        MeasureSpec.makeMeasureSpec(width - getPaddingStart() - getPaddingEnd() - itemSize - gap, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));

                progressHeight = child.getMeasuredHeight();
            }
        }

        // The content height is the larger of the stacked column and the cover, plus padding; for
        // example, title 30 + progress 20 + margin 3 = 53, which is under itemSize 102, so the
        // height is 102 + 9 + 9 = 120.
        int height = titleHeight + progressHeight + margin;
        if (itemSize > height)
            height = itemSize;

        height += getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);
    }

    /**
     * Vertical positions come from getMeasuredHeight, which includes the equal top and bottom
     * padding, so halving the spare height centres each part.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE)
                continue;

            checkTag(child);
            String tag = (String) child.getTag();
            if (TAG_BADGE.equals(tag)
                    || TAG_PAGER.equals(tag)
            ) {
                int left = getPaddingStart();
                // With height 120 and itemSize 102, the cover top is (120 - 102) / 2 = 9.
                int top = (getMeasuredHeight() - itemSize) / 2;
                int right = left + child.getMeasuredWidth();

                androidx.appcompat.view.menu.a_2.z(child, top, left, top, right);
            } else if (TAG_TITLE.equals(tag)) {
                int left = getPaddingStart() + itemSize + gap;
                // The stacked column is centred: with height 120, progress 20, title 30 and margin
                // 3, the title top is (120 - 53) / 2 = 33.
                int top = (getMeasuredHeight() - progressHeight - titleHeight - margin) / 2;
                int right = left + child.getMeasuredWidth();

                androidx.appcompat.view.menu.a_2.z(child, top, left, top, right);
            } else if (TAG_PROGRESS_LEFT.equals(tag)
                    || TAG_PROGRESS_RIGHT.equals(tag)
            ) {
                int left = getPaddingStart() + itemSize + gap;
                // The progress row sits below the title plus the margin: 33 + 30 + 3 = 66 in the
                // same example.
                int top = (getMeasuredHeight() - progressHeight - titleHeight - margin) / 2 + titleHeight + margin;
                int right = left + child.getMeasuredWidth();

                androidx.appcompat.view.menu.a_2.z(child, top, left, top, right);
            }
        }
    }

    /**
     * WishSwitcher passes the callback only to its active view and null to the other.
     */
    public void setUICallback(UICallback2 uiCallback2) {
        uiCallback = uiCallback2;
    }

    /**
     * Stops auto-play first, so no queued task or running scroll acts on the old content.
     * Background and visibility change only when the state changes, but the text is rewritten on
     * every call. A state outside 1 to 3 changes no child yet is still stored.
     */
    public void setState(int s, List<WishBean> items, int index) {
        stopAutoPlay();

        if (s != state) {
            // 背景色
            if (s == 1) {
                setBackgroundResource(R.drawable.bg_wish_challenge);
            } else if (s == 2 || s == 3) {
                setBackgroundResource(R.drawable.bg_wish_paying);
            }

            // 显示和隐藏
            if (s == 1) {
                badgeView.setVisibility(View.VISIBLE);
                pagerView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                progressLeftView.setVisibility(View.GONE);
                progressRightView.setVisibility(View.VISIBLE);
            } else if (s == 2) {
                badgeView.setVisibility(View.GONE);
                pagerView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                progressLeftView.setVisibility(View.VISIBLE);
                progressRightView.setVisibility(View.GONE);
            } else if (s == 3) {
                badgeView.setVisibility(View.VISIBLE);
                pagerView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                progressLeftView.setVisibility(View.GONE);
                progressRightView.setVisibility(View.VISIBLE);
            }
        }

        // 内容
        if (s == 1) {
            TextView title = titleView.findViewById(R.id.wish_title);
            title.setText(R.string.wish_list_title);

            TextView extraRight = progressRightView.findViewById(R.id.wish_extra_text);
            extraRight.setText(R.string.wish_extra_link);
            TextPaint tp = extraRight.getPaint();
            // setFlags replaces the whole flag set with the underline flag, which is why
            // anti-aliasing is set again on the next line; state 3 clears only the underline bit.
            tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tp.setAntiAlias(true);
        } else if (s == 2) {
            TextView title = titleView.findViewById(R.id.wish_title);
            title.setText(R.string.wish_list_title);

            // With null items or an out-of-range index, the pager and progress row keep their
            // previous content.
            if (items != null && index >= 0 && index < items.size()) {
                ViewPager2 pager = pagerView.findViewById(R.id.wish_pager);
                WishListAdapter adapter = (WishListAdapter) pager.getAdapter();
                // The adapter's list is refilled in place and fully rebound; setCurrentItem jumps
                // without animation, so with several items the pager starts at a position in the
                // first cycle of the looping range.
                adapter.items.clear();
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
                pager.setCurrentItem(index, false);

                WishBean bean = items.get(index);
                TextView extraLeft = progressLeftView.findViewById(R.id.wish_progress_text);
                WishProgressView progress = progressLeftView.findViewById(R.id.wish_progress_bar);
                // A count at or above the target shows the completed text and a full bar; a target
                // of 0 with a non-negative count also lands here. Otherwise, for example 3 of 8
                // gives a bar of 0.375 and text made of the current count, a separator and the
                // target.
                if (bean.currentCount >= bean.targetCount) {
                    extraLeft.setText(R.string.wish_completed);
                    progress.setProgress(1);
                } else {
                    float f1 = (float) bean.currentCount / bean.targetCount;
                    byte[] separator = {23};
                    byte[] key = {56, 38};
                    for (int k = 0, m = 0; k < separator.length; k++, m++) {
                        if (m >= key.length)
                            m = 0;
                        separator[k] ^= key[m];
                    }
                    extraLeft.setText(
                            bean.currentCount

                                    + new String(separator, StandardCharsets.UTF_8)

                                    + bean.targetCount
                    );
                    progress.setProgress(f1);
                }
            }
        } else if (s == 3) {
            TextView title = titleView.findViewById(R.id.wish_title);
            title.setText(R.string.wish_title_others);

            TextView extraRight = progressRightView.findViewById(R.id.wish_extra_text);
            extraRight.setText(R.string.wish_completed);
            TextPaint tp = extraRight.getPaint();
            tp.setFlags(tp.getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            tp.setAntiAlias(true);
        }

        // Stored before startAutoPlay because that method checks state for the value 2.
        state = s;
        startAutoPlay();
    }

    /**
     * Detaching stopped auto-play, so it restarts here if the state still allows it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    /**
     * Clearing first keeps at most one pending auto-play post. The post is made only in state 2,
     * with an adapter of more than one item (which then reports Integer.MAX_VALUE) and while
     * attached.
     */
    public final void startAutoPlay() {
        stopAutoPlay();
        if (state != 2)
            return;

        ViewPager2 pager = pagerView.findViewById(R.id.wish_pager);
        if (pager.getAdapter() == null || pager.getAdapter().getItemCount() <= 1)
            return;

        if (!isAttachedToWindow())
            return;

        handler.postDelayed(new com.lanvitor.rtc.d_2(this, 16), 3000L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    /**
     * Cancelling a running scroll animation leaves the pager inside a fake drag, so endFakeDrag is
     * called right after to close it.
     */
    public final void stopAutoPlay() {
        handler.removeCallbacksAndMessages(null);

        if (pageScroller != null) {
            if (pageScroller.animator != null && pageScroller.animator.isRunning()) {
                pageScroller.animator.cancel();
                pageScroller.pager.endFakeDrag();
            }
        }
    }

    /**
     * Scrolls one page forward over 500 ms. No wrap-around is needed because a multi-item adapter
     * reports Integer.MAX_VALUE positions; while attached it then posts another delayed task 3000
     * ms later.
     */
    public final void advancePage() {
        ViewPager2 pager = pagerView.findViewById(R.id.wish_pager);
        int currentItem = pager.getCurrentItem();
        int nextItem = currentItem + 1;
        if (pageScroller != null)
            pageScroller.smoothScrollTo(nextItem, 500L);

        if (!isAttachedToWindow())
            return;
        handler.postDelayed(new TaskRunnable(this, 28), 3000L);
    }

    /**
     * Has no methods; WishPageListener casts an instance to CallbackDispatcher to reach its
     * target.
     */
    public interface UICallback2 {
    }

    /**
     * Infinite carousel: with more than one item it reports Integer.MAX_VALUE positions and maps
     * each position back by modulo; with 0 or 1 items it reports the real size.
     */
    public static class WishListAdapter extends RecyclerView.Adapter {

        public List<WishBean> items = new ArrayList<>();

        public LayoutInflater inflater;

        public WishListAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            //无限1轮播大小
            if (items.size() > 1)
                return Integer.MAX_VALUE;
            else
                return items.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page uses the same cover layout as the badge child.
            View itemView = inflater.inflate(R.layout.item_wish_cover, parent, false);
            return new WishListView.WishListAdapter.Holder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder wishHolder = (Holder) holder;
            //无限1轮播
            int pos = position % items.size();

            WishBean bean = items.get(pos);

            // The old drawable is cleared before loading, so a recycled holder does not show the
            // previous wish's cover while the new one loads.
            wishHolder.coverView.setImageDrawable(null);
            wishHolder.coverView.loadImage(bean.imageUrl, 0);
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public AnchorView coverView;

            public Holder(@NonNull View itemView) {
                super(itemView);
                coverView = itemView.findViewById(R.id.wish_cover);
            }
        }
    }
}
