/*
 * Shows a horizontally swiping, snapping image carousel with a dot indicator and optional timed
 * auto-advance. With two or more items, the adapter reports Integer.MAX_VALUE pages and maps each
 * page to an item by position modulo the item count. Playback starts from a position near the
 * middle of that range, so swiping works in both directions. Touch handling pauses playback and
 * keeps an enclosing ImprovedSwipeLayout from refreshing during horizontal drags.
 * BannerScrollHandler and the touch code share the position and indicatorPending fields to keep
 * the indicator in step with the page that is showing.
 */
package app.banner2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.recycler.TopOffsetDecoration;
import app.res.ResourceProvider;
import app.session.ImprovedSwipeLayout;
import app.ui8.WebViewActivity;
import app.util.LocaleUtils;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import com.beldetia.live.Fragment.PersonalActivityViewHolder$a;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import banner.BannerData2;
import banner.BannerItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {
    public static final int DEFAULT_INDICATOR_COLOR;
    public static final int DEFAULT_ACTIVE_COLOR;

    /**
     * Replaced in place by setBannerData; the adapter reads this same list, so changes here are
     * seen on its next bind.
     */
    public List<BannerItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public BannerAdapter adapter;
    public BannerIndicator indicator;
    public Handler handler = new Handler();
    public Runnable autoPlayRunnable;
    /**
     * Adapter position of the page being shown or targeted, which can be near 2^30 in looping
     * mode; the item index is position % items.size().
     */
    public int position;
    public int interval;
    public boolean autoPlaying = true;
    public boolean playing;
    public boolean infiniteLoop;
    /**
     * Indicator index in 0..size-1, already mirrored for right-to-left layouts.
     */
    public int currentPosition;
    public float downX;
    public float touchX;
    public float touchY;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Starts at 0, so a move to index 0 is reported only after some other index has been reported.
     */
    public int lastNotifiedPosition;
    /**
     * Set when a touch is released so that BannerScrollHandler updates the indicator once
     * scrolling goes idle.
     */
    public boolean indicatorPending;
    public int indicatorColor;
    public int indicatorRadius;
    public int indicatorSpace;
    public ImprovedSwipeLayout refreshLayout;
    public BannerClickListener clickListener;
    public BannerSwitchListener switchListener;
    public BannerShowListener showListener;
    public BannerScrollListener scrollListener;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        indicatorColor = DEFAULT_INDICATOR_COLOR;
        int activeColor = DEFAULT_ACTIVE_COLOR;

        // One auto-play tick: advance one page, animate to it, then schedule the next tick after
        // interval milliseconds.
        autoPlayRunnable = new Runnable() {
            @Override
            public void run() {
                position++;
                // Near either end of the page range, the position jumps back to the aligned
                // middle. For example, with 4 items, 1073741823 % 4 = 3, so the position becomes
                // 1073741820, which maps to item 0.
                if (position > Integer.MAX_VALUE - 100 || position <= 100) {
                    position = 1073741823;
                    position = getDataSize() > 0 ? 1073741823 - 1073741823 % items.size() : 1073741823;
                }
                // After such a jump, the target can be far from the visible page; an instant jump
                // first keeps the smooth scroll from animating across many pages.
                if (Math.abs(layoutManager.findFirstVisibleItemPosition() - position) > 10) {
                    recyclerView.scrollToPosition(position);
                }
                recyclerView.smoothScrollToPosition(position);
                if (infiniteLoop) {
                    updateIndicator();
                }
                // Clears every pending message on this handler before reposting, so only one tick
                // is ever queued.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this, interval);
            }
        };

        // Each attribute falls back to a default when unset, for example a 5000 ms interval with
        // looping and auto-play on.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.RecyclerViewBanner);

        //轮播间隔
        interval = typedArray.getInt(9, 5000);
        infiniteLoop = typedArray.getBoolean(10, true);
        autoPlaying = typedArray.getBoolean(1, true);

        //指示器
        typedArray.getColor(5, activeColor);
        indicatorColor = typedArray.getColor(8, indicatorColor);
        indicatorRadius = typedArray.getDimensionPixelSize(4, dpToPx(3));
        indicatorSpace = typedArray.getDimensionPixelSize(6, dpToPx(4));
        typedArray.getDimensionPixelSize(2, dpToPx(28));
        typedArray.getDimensionPixelSize(7, dpToPx(8));
        // Maps 0 to START, 2 to END, and any other value (default 1) to CENTER; the result is
        // later combined with BOTTOM.
        final int indicatorGravity = typedArray.getInt(3, 1);
        final int gravity;
        if (indicatorGravity == 0) {
            gravity = Gravity.START;
        } else if (indicatorGravity == 2) {
            gravity = Gravity.END;
        } else {
            gravity = Gravity.CENTER;
        }

        typedArray.recycle();

        recyclerView = new RecyclerView(context);
        indicator = new BannerIndicator(context);

        // Snaps each fling or drag to a whole page, which the scroll handler's settled check
        // (first == last) relies on.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setInitialPrefetchItemCount(1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BannerAdapter(context);
        recyclerView.setAdapter(adapter);
        int topMargin = ResourceProvider.getInstance().getDimensionPixelOffset2(R.dimen.xx);
        recyclerView.addItemDecoration(new TopOffsetDecoration(this, topMargin));

        // Must be registered so that indicator updates deferred by a touch happen when the scroll
        // settles.
        recyclerView.addOnScrollListener(new BannerScrollHandler(this));

        LayoutParams recyclerViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, recyclerViewParams);

        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = gravity | Gravity.BOTTOM;
        indicator.setColor(indicatorColor);
        indicator.setRadius(indicatorRadius);
        indicator.setSpace(indicatorSpace);
        indicator.setBannerView(this);
        addView(indicator, indicatorParams);
        // The parameters are read back after addView so the bottom margin is applied to the
        // indicator's attached layout params.
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.bottomMargin = ScreenUtils.dpToPixelsRounded(6.0F);
        indicator.setLayoutParams(params);
    }

    /**
     * Finds the nearest ImprovedSwipeLayout ancestor once and caches it. It turns pull-to-refresh
     * on or off, but never while a refresh is running. If no ancestor is found, the search repeats
     * on every call.
     */
    private void setRefreshEnable(boolean enable) {
        if (refreshLayout == null) {
            ViewParent parent = this;
            while (parent != null) {
                parent = parent.getParent();
                if (parent instanceof ImprovedSwipeLayout) {
                    refreshLayout = (ImprovedSwipeLayout) parent;
                    if (refreshLayout.isRefreshing() == false) { // 如果刷新中，不能停止刷新
                        refreshLayout.setRefreshEnable(enable);
                        refreshLayout.setEnabled(enable);
                    }
                    break;
                }
            }
        } else {
            if (refreshLayout.isRefreshing() == false) { // 如果刷新中，不能停止刷新
                refreshLayout.setRefreshEnable(enable);
                refreshLayout.setEnabled(enable);
            }
        }
    }

    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Converts the adapter position into an indicator index and notifies the switch listener only
     * when that index changes. For example, with 4 items and position 1073741821, the index is 1,
     * or 4 - 1 - 1 = 2 in a right-to-left layout.
     */
    public final void updateIndicator() {
        if (getDataSize() > 0) {
            final int newPosition = LocaleUtils.isRtlLayout() ? items.size() - position % items.size() -1 : position % items.size();
            indicator.setPosition(newPosition);
            currentPosition = newPosition;
            if (switchListener != null && lastNotifiedPosition != newPosition) {
                switchListener.onPositionChanged(newPosition);
                lastNotifiedPosition = newPosition;
            }
        }
    }

    /**
     * Pauses auto-play and takes the gesture from parents while the drag is horizontal, then picks
     * the target page and resumes on release. The event is always passed on to the RecyclerView,
     * which does the actual scrolling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int index = event.getAction();
        switch (index) {
            case MotionEvent.ACTION_DOWN: {
                setRefreshEnable(false);
                downX = event.getX();
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Stops ancestors such as a swipe-refresh or vertical list from stealing the
                // gesture before its direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPlaying(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                touchX = event.getX();
                touchY = event.getY();
                final float dX = Math.abs(touchX - lastTouchX);
                final float dY = Math.abs(touchY - lastTouchY);
                // Direction is judged per event from the change since the last MOVE, not since
                // DOWN, so a drag can hand control back and forth with the parent.
                final boolean consumeDown = dX > dY;
                lastTouchX = touchX;
                lastTouchY = touchY;
                // A vertical move lets the parent intercept again and re-enables refresh, so the
                // parent can scroll or pull to refresh.
                getParent().requestDisallowInterceptTouchEvent(consumeDown);
                if (consumeDown) {
                    setRefreshEnable(false);
                    setPlaying(false);
                    return super.dispatchTouchEvent(event);
                } else {
                    setRefreshEnable(true);
                    return super.dispatchTouchEvent(event);
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finger that ended to the right of where it went down means the previous page,
                // the first visible one; otherwise the next, the last visible one.
                boolean positiveDirection = event.getX() - downX > 0;
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                int newPosition = positiveDirection ? first : last;
                byte[] tagBytes = {15, 58};
                XorCodec codec = ChatUtils.codec;
                codec.decode(tagBytes, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                // The position is updated here only while two pages are still visible, which is
                // mid-snap; a settled list is handled by BannerScrollHandler.
                if (first != last && position != newPosition) {
                    position = newPosition;
                    if (infiniteLoop) {
                        indicatorPending = false;
                        updateIndicator();
                    }
                }
                setRefreshEnable(true);
                // Resuming marks the indicator as pending, so the scroll handler refreshes it when
                // the snap finishes.
                if (!playing) {
                    indicatorPending = true;
                    setPlaying(true);
                }
        }
        return super.dispatchTouchEvent(event);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDataSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * The real item count, unlike the adapter's, which reports Integer.MAX_VALUE once there are
     * two or more items.
     */
    public int getItemCount() {
        return adapter != null ? items.size() : 0;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Rebinds every page, for example so that images reload after the configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setPlaying(false);
        // Dropping the cached layout forces a fresh ancestor search if the view is attached under
        // a different parent.
        refreshLayout = null;
    }

    /**
     * Pauses auto-play when the view is hidden and resumes it when shown; setPlaying ignores
     * repeated calls with the same state.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE:
                setPlaying(false);
                break;
            case View.VISIBLE:
                setPlaying(true);
                break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE:
                setPlaying(false);
                break;
            case View.VISIBLE:
                setPlaying(true);
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
    }

    public void setBannerClickListener(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null argument is ignored entirely. Otherwise playback stops, the items are replaced, and
     * the show listener is notified even when the new list is empty.
     */
    public void setBannerData(BannerData2 bannerData) {
        if (bannerData == null) {
            return;
        }
        setPlaying(false);
        items.clear();
        if (bannerData.data != null) {
            items.addAll(bannerData.data);
        }
        // With two or more items, playback starts from the aligned middle of the page range, on
        // item 0, and auto-play resumes. With zero or one item, the list shows plain positions and
        // auto-play stays off.
        if (items.size() > 1) {
            position = 1073741823;
            position = getDataSize() > 0 ? 1073741823 - 1073741823 % items.size() : 1073741823;
            adapter.notifyItemRangeChanged(0, items.size());
            recyclerView.scrollToPosition(position);
            if (infiniteLoop) {
                if (indicator != null) {
                    indicator.reset();
                }
                updateIndicator();
            }
            setPlaying(true);
        } else {
            position = 0;
            adapter.notifyDataSetChanged();
        }
        if (showListener != null) {
            showListener.onShow();
        }
    }

    public void setBannerOnScrollListener(BannerScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setBannerShowListener(BannerShowListener showListener) {
        this.showListener = showListener;
    }

    public void setBannerSwitchListener(BannerSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setIndicatorInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Has no effect unless autoPlaying is true. Starting needs at least two pages, and the playing
     * flag prevents a second tick from being posted.
     */
    public void setPlaying(boolean playing) {
        if (autoPlaying) {
            if (!this.playing && playing && adapter != null && adapter.getItemCount() >= 2) {
                handler.postDelayed(autoPlayRunnable, interval);
                this.playing = true;
            } else if (this.playing && !playing) {
                handler.removeCallbacksAndMessages(null);
                this.playing = false;
            }
        }
    }

    static {

        // Each default color is built by XOR-ing a byte array with a key that restarts from its
        // first byte, then parsing the UTF-8 text with Color.parseColor.
        byte[] bytesToDecode8 = new byte[]{};

        byte arrayToDecode8[] = new byte[]
                {
                        (byte) 0xac, (byte) 0xad
                };
        int index8 = 0;
        int keyIndex8 = 0;
        while (index8 < bytesToDecode8.length) {
            if (keyIndex8 >= arrayToDecode8.length) {
                keyIndex8 = 0;
            }
            bytesToDecode8[index8] ^= arrayToDecode8[keyIndex8];
            index8++;
            keyIndex8++;
        }

        String s8 = new String(bytesToDecode8, StandardCharsets.UTF_8);
        DEFAULT_INDICATOR_COLOR = Color.parseColor(s8);
        byte[] bytesToDecode9 = new byte[]{};

        byte arrayToDecode9[] = new byte[]
                {
                        (byte) 0x84, (byte) 0x0c
                };
        int index9 = 0;
        int keyIndex9 = 0;
        while (index9 < bytesToDecode9.length) {
            if (keyIndex9 >= arrayToDecode9.length) {
                keyIndex9 = 0;
            }
            bytesToDecode9[index9] ^= arrayToDecode9[keyIndex9];
            index9++;
            keyIndex9++;
        }

        String s9 = new String(bytesToDecode9, StandardCharsets.UTF_8);
        DEFAULT_ACTIVE_COLOR = Color.parseColor(s9);
    }

    /**
     * Holds the single image view of a banner page, found by id in the inflated page layout.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public SafeImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.sv);
        }
    }

    /**
     * Supplies an effectively endless page list when there are two or more items, and binds each
     * page to the item at position % items.size().
     */
    public class BannerAdapter extends RecyclerView.Adapter {
        public Context context;

        public BannerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            // Zero or one item gives a plain list that cannot loop; two or more give
            // Integer.MAX_VALUE pages for endless swiping.
            return items.size() < 2 ? items.size() : Integer.MAX_VALUE;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null || holder.itemView == null) {
                return;
            }
            if (holder instanceof ImageViewHolder) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                // The modulo maps the huge adapter position onto the real list. For example, with
                // 3 items, page 1073741825 shows item 1073741825 % 3 = 0.
                final BannerItem item = items.get(position % items.size());
                if (item == null) {
                    return;
                }
                SafeImageView imageView = ((ImageViewHolder) holder).imageView;
                imageView.setIsVisibleToUser(true);
                imageView.loadUrlWithListener(item.getUrl(), 0, null, true);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (item instanceof BannerItem) {
                            if (clickListener != null) {
                                // The link is chosen from the banner's current position, not the
                                // position this holder was bound to.
                                final int newPosition = BannerView.this.position % items.size();
                                // The stored listener is cast to PersonalActivityViewHolder$a, and
                                // the link is read from that object's own item list at the same
                                // index.
                                PersonalActivityViewHolder$a listener = (PersonalActivityViewHolder$a) clickListener;
                                try {
                                    WebViewActivity.startWithFlag(listener.this$0.rootView.getContext(), listener.val$a.items.get(newPosition).link, false);
                                } catch (Exception e) {
                                    byte[] messageBytes = {};
                                    byte[] messageKey = {115, 123};
                                    int index = 0;
                                    int keyIndex = 0;
                                    while (index < 26) {
                                        if (keyIndex >= 2) {
                                            keyIndex = 0;
                                        }
                                        messageBytes[index] ^= messageKey[keyIndex];
                                        index++;
                                        keyIndex++;
                                    }
                                    new String(messageBytes, StandardCharsets.UTF_8);
                                }
                            }
                        }
                        // The click goes to the tracking helper whether or not a listener is set.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Called on every bind, including pages prefetched before they come on screen,
                // with the item index rather than the adapter position.
                if (switchListener != null) {
                    switchListener.onPageBound(position % items.size());
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.bci, parent, false);
            return new ImageViewHolder(view);
        }
    }

    /**
     * Declares no methods; the click handler requires the instance to be a
     * PersonalActivityViewHolder$a.
     */
    public interface BannerClickListener {
    }

    /**
     * onPageBound fires on each bind; onPositionChanged fires only when the indicator index
     * changes.
     */
    public interface BannerSwitchListener {
        void onPageBound(int viewHolderBindPosition);

        void onPositionChanged(int currentIndicatorPosition);
    }

    public interface BannerShowListener {
        void onShow();
    }

    /**
     * Each callback receives the banner's current indicator index along with the raw scroll data.
     */
    public interface BannerScrollListener {
        void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState, int position);

        void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy, int position);
    }
}
