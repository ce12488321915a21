/*
 * Shows a horizontally paged, optionally endless carousel of banner pages with a dot indicator
 * drawn over its bottom edge. setBannerData fills the list, and the adapter picks a holder kind
 * for each page from the item's object type and custom type. In loop mode the adapter reports
 * Integer.MAX_VALUE positions and maps each one back with position % size. Auto-scroll is a
 * self-reposting Runnable on a Handler, started and stopped only through setPlaying, which touch,
 * visibility, detach and data changes all call. Touch handling also decides whether an enclosing
 * scroll parent or swipe-refresh layout may take the gesture.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.BannerItem;
import app.banner.model.DynamicImageCallback;
import com.galvatix.video.chat.msgcontent.ImageLoadCallback;
import callbacks.OffsetListener;
import app.banner.ScrollListener;
import callbacks.SpacingDecoration;
import app.chat3.PaintFactory;
import app.banner4.BannerConfig;
import app.banner6.BannerReporter;
import app.banner7.BannerVideoCallback;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.flash2.FlashStyle;
import app.live.model2.AnimFaceInfo;
import app.live.model2.ItemInfo;
import live.widgets.LiveActionHolder;
import live.widgets.LiveCardHolder;
import app.main.GameItem;
import app.navigation2.BannerEntry;
import app.res.ResourceProvider;
import app.session.ImprovedSwipeLayout;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util.DrawableFactory;
import app.util.LocaleUtils;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.widget.FrescoImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.util.ImageUrl;
import com.beldetia.homepage.view.card.BannerCard;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.widget.banner.feature.LabSubRankInfo;
import com.beldetia.widget.banner.me.MeBannerData;
import com.beldetia.widget.banner.video.AnimFaceBannerHolder;
import com.beldetia.widget.banner.video.BannerImageLoadListener;
import com.beldetia.widget.banner.video.BannerVideoHolder;
import com.beldetia.widget.banner.video.HomeRecommendBannerHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.tasksystem.banner.BannerData;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A FrameLayout with two children added in the constructor: a horizontal RecyclerView and a
 * BannerIndicator pinned to the bottom. Most fields are public and are read directly by the
 * adapter, the scroll listeners and the indicator, which receives this view through setBannerView.
 */
public class BannerView extends FrameLayout {
    public RecyclerView recyclerView;
    public BannerIndicator indicatorView;
    public BannerAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Virtual adapter position of the page in focus. In loop mode it sits near Integer.MAX_VALUE /
     * 2, so it must be taken modulo the data size to get an item index.
     */
    public int currentIndex;
    /**
     * Upper limit on the dot count; getDotsCount applies it only when bannerType is 7.
     */
    public int maxDots = 3;
    public int dotColor = 0x66FFFFFF;
    public int selectDotColor = 0xFFFFFFFF;
    public int dotRadius;
    public int dotSpace;
    /**
     * The real items. setBannerData clears and refills this same list rather than assigning a new
     * one, so the adapter reads the new items without any re-wiring.
     */
    public List<BannerItem> dataList = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the view must be
     * built on a thread with a Looper, normally the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Master switch for auto-scroll: while it is false, setPlaying neither posts nor cancels the
     * task.
     */
    public boolean autoPlaying = true;
    /**
     * True while autoScrollTask is queued on handler; only setPlaying changes it.
     */
    public boolean playing;
    /**
     * Data index (0 to size-1) of the shown page as last computed by updateIndicator, mirrored in
     * RTL layouts.
     */
    public int currentPosition;
    /**
     * When true, image pages are resized to getBannerHeight at creation and again on bind if their
     * height differs.
     */
    public boolean fitItemHeight = true;
    /**
     * When true, tapping an image page whose item is BannerItemData opens the app prompt for that
     * item before the click listener runs.
     */
    public boolean needAutoJump = true;
    /**
     * Turns on endless mode. With two or more items, getItemCount returns Integer.MAX_VALUE and
     * positions wrap modulo the data size; with it off, positions are plain indices.
     */
    public boolean loopEnabled = true;
    public BannerClickListener bannerClickListener;
    public BannerSwitchListener bannerSwitchListener;
    public OffsetListener itemShowListener;
    public BannerScrollListener bannerScrollListener;
    public BannerShowListener bannerShowListener;
    /**
     * Changes several behaviours: 7 caps the dots at maxDots and stops horizontal moves in
     * dispatchTouchEvent, and 3 picks a different layout for view type 9.
     */
    public int bannerType;
    /**
     * A positive value forces the height of video pages on every bind; 0 keeps the height from the
     * layout.
     */
    public int customVideoHeight;
    /**
     * 0 means getBannerHeight derives the height from the screen width.
     */
    public int bannerHeight = 0;
    /**
     * Delay in milliseconds between auto-scroll steps, also used for the first step after playback
     * starts.
     */
    public int indicatorInterval;
    /**
     * When false, setBannerData, the touch handler and the auto-scroll task skip updateIndicator,
     * so currentPosition is not refreshed by them.
     */
    public boolean showIndicator;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.app.live.R.styleable.RecyclerViewBanner);
        // Attributes are read by index into the RecyclerViewBanner styleable, so these indices
        // must follow that styleable's declared order. Defaults: 5000 ms interval, indicator
        // shown, auto-play on, 3dp dot radius, 4dp dot spacing.
        indicatorInterval = ta.getInt(9, 5000);
        showIndicator = ta.getBoolean(10, true);
        autoPlaying = ta.getBoolean(1, true);
        selectDotColor = ta.getColor(5, 0xFFFFFFFF);
        dotColor = ta.getColor(8, 0x66FFFFFF);
        dotRadius = ta.getDimensionPixelSize(4, dpToPx(3));
        dotSpace = ta.getDimensionPixelSize(6, dpToPx(4));
        // bottomMargin and hMargin apply only to START or END alignment; a centred indicator gets
        // a fixed 4dp bottom margin further down.
        int bottomMargin = ta.getDimensionPixelSize(2, dpToPx(28));
        int hMargin = ta.getDimensionPixelSize(7, dpToPx(8));
        fitItemHeight = ta.getBoolean(0, true);
        // align 0 maps to START, 2 to END, and any other value (the default is 1) to CENTER.
        int align = ta.getInt(3, 1);
        int gravity; //对齐方式
        if (align == 0) {
            gravity = Gravity.START;
        } else if (align == 2) {
            gravity = Gravity.END;
        } else {
            gravity = Gravity.CENTER;
        }

        // Every attribute has already been copied into a field or local, because a TypedArray
        // cannot be read after recycle.
        ta.recycle();
        recyclerView = new RecyclerView(context);
        indicatorView = new BannerIndicator(context);
        // PagerSnapHelper makes each drag or fling settle on a single page instead of stopping
        // between pages.
        PagerSnapHelper manager = new PagerSnapHelper();
        manager.attachToRecyclerView(recyclerView);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Prefetches one item ahead while the list scrolls.
        layoutManager.setInitialPrefetchItemCount(1);
        recyclerView.setLayoutManager(layoutManager);
        //banner适配器
        adapter = new BannerAdapter(context);
        recyclerView.setAdapter(adapter);
        // Puts a 5dp gap between pages. The decoration also receives this banner view.
        int space = ScreenUtils.dpToPixelsRounded(5.0f);
        recyclerView.addItemDecoration(new SpacingDecoration(this, space));
        // Two scroll listeners are kept: one added to the listener list and one set through the
        // older single-listener setter. RecyclerView calls both on every scroll.
        recyclerView.addOnScrollListener(new BannerPageScrollListener(this));
        recyclerView.setOnScrollListener(new ScrollListener(this));
        // The RecyclerView fills the banner. The indicator is added after it, so it draws on top
        // of the pages.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, lp);
        FrameLayout.LayoutParams indicatorLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorLP.gravity = gravity | Gravity.BOTTOM;
        indicatorView.setColor(dotColor);
        indicatorView.setSelectColor(selectDotColor);
        indicatorView.setRadius(dotRadius);
        indicatorView.setSpace(dotSpace);
        indicatorView.setBannerView(this);
        addView(indicatorView, indicatorLP);
        // getLayoutParams returns the indicatorLP instance attached by addView, so the margin
        // edits below change that object before it is set again.
        LayoutParams params = (LayoutParams) indicatorView.getLayoutParams();
        // Example: centre alignment keeps a 4dp bottom margin and no side margin, while align 0
        // with default attributes gets a 28dp bottom margin and an 8dp start margin.
        params.bottomMargin = ScreenUtils.dpToPixelsRounded(4.0f);
        if (gravity == Gravity.START) {
            params.bottomMargin = bottomMargin;
            params.setMarginStart(hMargin);
        } else if (gravity == Gravity.END) {
            params.bottomMargin = bottomMargin;
            params.setMarginEnd(hMargin);
        }
        indicatorView.setLayoutParams(params);
    }

    /**
     * When cached is true, dynamicUrl is loaded straight into the view. Otherwise fallbackUrl is
     * shown at once, and a bitmap load of dynamicUrl starts with an ImageLoadCallback that holds
     * both the banner and the image view.
     */
    public static void applyDynamicImage(BannerView bannerView, RetryImageView imageView, String dynamicUrl,
                                         String fallbackUrl, boolean cached) {
        if (cached) {
            imageView.loadImage(dynamicUrl, 0, null, true);
        } else {
            imageView.loadImage(fallbackUrl, 0, null, true);
            ImageUtils.loadBitmap(dynamicUrl, -1, -1, new ImageLoadCallback(bannerView, imageView));
        }
    }

    /**
     * Sends two events in order: a MetricsReporter event with position, bannerType and bannerId
     * (an empty string when null), then a StatsReporter event 102 with the id as an int and the
     * position. Integer.parseInt throws NumberFormatException for a null or non-numeric id, and
     * the first event has already been sent by then.
     */
    public static void reportBannerEvent(int position, int bannerType, String bannerId, String source) {
        byte[] eventName = {};
        XorCodec codec = CryptoTables.codec;
        MetricsReporter reporter = MetricsReporter.create(codec.decode(eventName, new byte[]{}));
        String positionKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(positionKey, Integer.valueOf(position));
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(typeKey, Integer.valueOf(bannerType));
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), bannerId == null ? "" : bannerId);
        reporter.send();
        HashMap<String, Object> map = new HashMap<>();
        map.put(codec.decode(new byte[]{}, new byte[]{}),
                Integer.parseInt(bannerId));
        map.put(codec.decode(new byte[]{}, new byte[]{}), position);
        StatsReporter.reportEvent(102, bannerType, source, map);
    }

    /**
     * Uses the display metrics from ResourceProvider and truncates toward zero. Example: 3dp at
     * density 2.75 is 8.25, which gives 8.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ResourceProvider.getInstance().getDisplayMetrics2());
    }

    /**
     * Rebinds every page the adapter has, so height and image logic in onBindViewHolder runs
     * again. Does nothing if no adapter exists.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /*
     * 查找外层下拉刷新布局，未在刷新时切换其可用状态
     * */
    public ImprovedSwipeLayout refreshLayout;

    /**
     * On first use, walks up the parent chain to the nearest ImprovedSwipeLayout and caches it. If
     * none is found the field stays null and the walk repeats on the next call. While that layout
     * is refreshing, the call changes nothing, so banner touches neither stop nor re-enable a
     * refresh in progress.
     */
    private void setRefreshEnable(boolean enable) {
        if (refreshLayout == null) {
            // Starts from this view, so the first getParent() is the banner's direct parent.
            ViewParent parent = BannerView.this;
            while ((parent = parent.getParent()) != null) {
                if (parent instanceof ImprovedSwipeLayout) {
                    refreshLayout = (ImprovedSwipeLayout) parent;
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshEnable(enable);
                        refreshLayout.setEnabled(enable);
                    }
                    // Stops at the nearest match; swipe layouts further up the tree are left
                    // untouched.
                    break;
                }
            }
        } else {
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshEnable(enable);
                refreshLayout.setEnabled(enable);
            }
        }
    }

    /**
     * downX is the x position at ACTION_DOWN, used for the swipe distance on release. lastTouchX
     * and lastTouchY hold the previous sample, so each MOVE is judged only by its own step.
     */
    public float downX;
    public float lastTouchX;
    public float lastTouchY;
    public float touchX;
    public float touchY;
    /**
     * Set false just before the release path updates the indicator, and true when a release
     * restarts auto-play.
     */
    public boolean userSwiping;

    /**
     * Every touch passes through here before the children see it. The banner uses this to pause
     * auto-play, claim horizontal drags from scrolling parents and the refresh layout, and resync
     * currentIndex and the indicator on release. Apart from the bannerType 7 case, each event
     * still goes on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Refresh is disabled and the parent is told not to intercept, so a
                // pull-to-refresh or vertical list cannot take the gesture before its direction is
                // known. Auto-play pauses for the whole touch.
                setRefreshEnable(false);
                downX = e.getX();
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                setPlaying(false);
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = e.getX();
                touchY = e.getY();
                boolean allowIntercept = false;
                //横滑行拦截事件
                if (Math.abs(touchX - lastTouchX) > Math.abs(touchY - lastTouchY)) {
                    allowIntercept = true;
                }
                lastTouchX = touchX;
                lastTouchY = touchY;
                // A horizontal step keeps the parent from intercepting. A vertical step lets the
                // parent take over and re-enables refresh, so a downward pull can reach the swipe
                // layout.
                getParent().requestDisallowInterceptTouchEvent(allowIntercept);
                if (allowIntercept) {
                    // For bannerType 7, a horizontal step returns false without calling super, so
                    // that MOVE never reaches the RecyclerView and the pages do not drag.
                    if (bannerType == 7) {
                        return false;
                    }
                    setRefreshEnable(false);
                    setPlaying(false);
                } else {
                    setRefreshEnable(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled the same way as UP. Swipes of 10 px or less leave currentIndex
                // unchanged.
                float distance = e.getX() - downX;
                if (Math.abs(distance) > 10) {
                    // PRE is true when the finger ended to the right of where it started. In LTR
                    // the first visible item is then taken as the target, otherwise the last; RTL
                    // swaps them. Example: down at 300 and up at 100 gives -200, so PRE is false;
                    // with 1073741823 and 1073741824 visible, the target is 1073741824.
                    boolean PRE = distance > 0;
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int position = PRE ? firstVisibleItemPosition : lastVisibleItemPosition;
                    if (LocaleUtils.isRtlLayout()) {
                        position = PRE ? lastVisibleItemPosition : firstVisibleItemPosition;
                    }
                    // 解码结果未被使用
                    byte[] data = {89, 122};
                    XorCodec codec = CryptoTables.codec;
                    codec.decode(data, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    //滚动则更新指示器
                    boolean isScroll = firstVisibleItemPosition != lastVisibleItemPosition;
                    if (isScroll && currentIndex != position) {
                        currentIndex = position;
                        if (showIndicator) {
                            userSwiping = false;
                            updateIndicator();
                        }
                    }
                }
                // Runs on every release whatever the swipe did. Auto-play restarts only if
                // setPlaying accepts it, which needs autoPlaying and more than 2 adapter items.
                setRefreshEnable(true);
                if (!playing) {
                    userSwiping = true;
                    setPlaying(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Maps currentIndex to a dot (modulo the dot count) and a data index (modulo the data size),
     * mirroring both in RTL. Example: 5 items, bannerType 7, currentIndex 1073741822 gives dot 2
     * and index 2; in RTL, dot 0 and index 2 (5-2-1). With empty data nothing runs, which also
     * avoids a modulo by zero.
     */
    public final void updateIndicator() {
        if (getDataSize() > 0) {
            int pos;
            int indicatorPos;
            if (LocaleUtils.isRtlLayout()) {
                pos = getDotsCount() - (currentIndex % getDotsCount()) - 1;
                indicatorPos = getDataSize() - (currentIndex % getDataSize()) - 1;
            } else {
                pos = currentIndex % getDotsCount();
                indicatorPos = currentIndex % getDataSize();
            }
            indicatorView.setPosition(pos);
            currentPosition = indicatorPos;
            if (itemShowListener != null && currentPosition >= 0) {
                // The data index goes to itemShowListener with type 0.
                itemShowListener.onOffsetChanged(0, currentPosition);
            }
        }
    }

    /**
     * Treats a null list as empty.
     */
    public int getDataSize() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    /**
     * banner滚动指示器数量
     */
    public int getDotsCount() {
        // bannerType 7 shows min(size, maxDots) dots, so 5 items give 3. Any other type shows one
        // dot per item. Returns 0 only before the adapter is assigned.
        if (adapter != null) {
            if (bannerType == 7) {
                return Math.min(dataList.size(), maxDots);
            } else {
                return dataList.size();
            }
        }
        return 0;
    }

    public int getBannerHeight() {
        // With no height set, the height is a third of the screen width minus 10dp, recomputed on
        // each call and not stored. Example: 1080 px wide at density 3 gives 10dp = 30 px and
        // (1080-30)/3 = 350. AppManager.init() runs before ScreenUtils.displayMetrics is read.
        if (bannerHeight == 0) {
            AppManager.init();
            int widthPixels = ScreenUtils.displayMetrics.widthPixels;
            return (int) ((widthPixels - ScreenUtils.dpToPixelsRounded(10.0f)) * 1.0f / 3.0f);
        }
        return bannerHeight;
    }

    /**
     * 设置banner高度(itemView的高度)
     */
    public void setBannerHeight(int height) {
        // 0 brings back the derived height. Pages bound afterwards use the new value;
        // refreshAdapter applies it to pages already shown.
        bannerHeight = height;
    }

    public int getCurrentPosition() {
        // Holds 0 until updateIndicator first runs.
        return currentPosition;
    }

    @Override
    public void onAttachedToWindow() {
        // Only calls super. Auto-play restarts through onWindowVisibilityChanged, which the
        // framework also calls as the view attaches.
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping playback leaves no queued task that would keep scrolling a detached view.
        // Dropping the cached swipe layout makes the next attach search its new parents.
        setPlaying(false);
        this.refreshLayout = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding after a configuration change lets image pages pick up the new getBannerHeight,
        // which depends on screen width.
        refreshAdapter();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // A hidden window pauses auto-scroll and a visible one resumes it. setPlaying ignores
        // calls that match the current state.
        if (visibility == GONE || visibility == INVISIBLE) {
            setPlaying(false);
        } else if (visibility == VISIBLE) {
            setPlaying(true);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Same rule when this view or one of its ancestors (changedView) changes visibility.
        if (visibility == GONE || visibility == INVISIBLE) {
            setPlaying(false);
        } else if (visibility == VISIBLE) {
            setPlaying(true);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        // Takes effect at the next setPlaying call. While it is false, an already queued task is
        // neither cancelled nor restarted by setPlaying.
        this.autoPlaying = autoPlaying;
    }

    /**
     * 设置banner数据
     */
    public void setBannerData(BannerData data) {
        // Null data returns before anything changes, so the old items and play state remain.
        if (null == data) {
            return;
        }
        // Playback stops before the list is replaced, so no tick advances over stale or shrinking
        // data.
        setPlaying(false);
        dataList.clear();
        // A null data.data leaves the list empty, which the else branch below handles.
        if (null != data.data) {
            dataList.addAll(data.data);
        }
        if (dataList.size() > 1) {//多图banner循环，大于1张分页
            currentIndex = loopEnabled ? Integer.MAX_VALUE / 2 : 0; //2147483647/2=1073741823
            //对齐到数据长度的整数倍
            int sizeOffset = getDataSize() > 0 ? currentIndex % dataList.size() : 0;
            currentIndex -= sizeOffset;
            adapter.notifyItemRangeChanged(0, dataList.size());
            // Jumps without animation to the aligned start page.
            recyclerView.scrollToPosition(currentIndex);
            if (showIndicator) {
                if (indicatorView != null) {//设置滚动指示器
                    // The dots are rebuilt for the new list before updateIndicator selects one.
                    indicatorView.rebuildDots();
                }
                updateIndicator();
            }
            // In loop mode the item count is Integer.MAX_VALUE, so playback starts. With looping
            // off, exactly 2 items give a count of 2, which is not above 2, so auto-play stays
            // off.
            setPlaying(true);
        } else {//其他情况不分屏
            // With 0 or 1 items, the index resets to 0, no auto-play is started and the dots are
            // not rebuilt.
            currentIndex = 0;
            adapter.notifyDataSetChanged();
        }
        if (showIndicator) {
            if (indicatorView != null) {
                indicatorView.updateBackground();
            }
        }
        // Any non-empty list then reports item 0 to itemShowListener. This comes after
        // updateIndicator may already have reported currentPosition. onBannerShown fires for every
        // non-null data, even an empty one.
        if (itemShowListener != null && dataList.size() > 0) {
            itemShowListener.onOffsetChanged(0, 0);
        }
        if (bannerShowListener != null) {
            bannerShowListener.onBannerShown();
        }
    }

    //自动轮播任务
    public Runnable autoScrollTask = new Runnable() {

        // Each tick moves one page forward, scrolls to it, updates the indicator and queues itself
        // again.
        @Override
        public void run() {
            currentIndex++;
            // Without looping, stepping past the last item wraps to 0. Example: with 3 items, 2
            // becomes 3 and then 0, and the smooth scroll runs back to the first page.
            if (!loopEnabled && currentIndex >= getDataSize()) {
                currentIndex = 0;
            }
            // In loop mode the index is kept away from the int limits by resetting it to the
            // aligned middle, so currentIndex++ cannot overflow. Example: with 4 items, reaching
            // 2147483548 resets it to 1073741820.
            if (loopEnabled && (currentIndex > Integer.MAX_VALUE - 100 || currentIndex <= 100)) {
                currentIndex = Integer.MAX_VALUE / 2;
                currentIndex -= getDataSize() > 0 ? currentIndex % dataList.size() : 0;
            }
            // If the target is more than 10 pages from the first visible one, for example after
            // the reset above, the list jumps there first, so the smooth scroll covers only a
            // short distance.
            if (Math.abs(layoutManager.findFirstVisibleItemPosition() - currentIndex) > 10) {
                recyclerView.scrollToPosition(currentIndex);
            }
            // Only non-negative indices are scrolled to.
            if (currentIndex >= 0) {
                recyclerView.smoothScrollToPosition(currentIndex);
            }
            if (showIndicator) {
                updateIndicator();
            }
            // Clears every pending message on handler, not just this runnable, so only one tick is
            // ever queued. The next tick uses the current indicatorInterval.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, indicatorInterval);
        }
    };

    public void setBannerClickListener(BannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    /**
     * onBindViewHolder casts this listener to BannerCard.CardSwitchListener, so any other
     * implementation throws ClassCastException when an image page binds.
     */
    public void setBannerSwitchListener(BannerSwitchListener bannerSwitchListener) {
        this.bannerSwitchListener = bannerSwitchListener;
    }

    public void setBannerItemShowListener(OffsetListener listener) {
        // Receives (0, data index) from updateIndicator and (0, 0) from setBannerData.
        itemShowListener = listener;
    }

    public void setBannerOnScrollListener(BannerScrollListener listener) {
        bannerScrollListener = listener;
    }

    public void setNeedAutoJump(boolean needAutoJump) {
        this.needAutoJump = needAutoJump;
    }

    /**
     * Starts only when not yet playing, asked to play, and the adapter has more than 2 items; the
     * first tick runs after indicatorInterval. Stopping clears all handler messages. Examples:
     * loop with 2 items (count Integer.MAX_VALUE) starts, no loop with 3 items starts, and no loop
     * with 2 items does not.
     */
    public synchronized void setPlaying(boolean playing) {
        if (autoPlaying) {
            if (!this.playing && playing) {
                if (adapter != null && adapter.getItemCount() > 2) {
                    handler.postDelayed(autoScrollTask, indicatorInterval);
                    this.playing = true;
                    return;
                }
            }
            if (this.playing && !playing) {
                handler.removeCallbacksAndMessages(null);
                this.playing = false;
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setBannerShowListener(BannerShowListener bannerShowListener) {
        this.bannerShowListener = bannerShowListener;
    }

    public void setBannerType(int bannerType) {
        // Set this before data is bound, because onCreateViewHolder, getDotsCount and the touch
        // handler read it.
        this.bannerType = bannerType;
    }

    public void setCustomVideoBannerHeight(int height) {
        // Applied to video pages on their next bind.
        customVideoHeight = height;
    }


    //设置banner循环间隔时长
    public void setIndicatorInterval(int indicatorInterval) {
        // Takes effect when the next tick is queued; a tick already queued keeps its old delay.
        this.indicatorInterval = indicatorInterval;
    }


    /**
     * Every adapter position maps to dataList.get(position % size), so in loop mode the same item
     * repeats every size positions. Clicks, impressions and heights are wired per holder kind in
     * onBindViewHolder.
     */
    public class BannerAdapter extends RecyclerView.Adapter {
        public Context context;
        /**
         * The enclosing banner, held explicitly for the holder classes.
         */
        public final BannerView banner = BannerView.this;

        public BannerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Each view type from getItemViewType gets its own layout and holder. Types 2, 5, 6 and
         * any type not listed fall through to ImageHolder, which is sized once at creation from
         * getBannerHeight.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.bpk, parent, false);
                return new JoinGroupHolder(view);
            } else if (viewType == 3) {
                view = LayoutInflater.from(context).inflate(R.layout.jm, parent, false);
                return new BannerVideoHolder(view);
            } else if (viewType == 4) {
                view = LayoutInflater.from(context).inflate(R.layout.jn, parent, false);
                return new AnimFaceBannerHolder(view);
            } else if (viewType == 9) {
                // Type 9 picks between two layouts by bannerType: 3 uses one, and every other type
                // uses the other.
                if (bannerType == 3) {
                    view = LayoutInflater.from(context).inflate(R.layout.jo, parent, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.jp, parent, false);
                }
                return new FilterViewHolder(view);
            } else if (viewType == 7) {
                view = LayoutInflater.from(context).inflate(R.layout.jq, parent, false);
                return new HomeRecommendBannerHolder(view);
            } else if (viewType == 8) {
                view = LayoutInflater.from(context).inflate(R.layout.baa, parent, false);
                return new ReportViewHolder(view);
            } else if (viewType == 16) {
                view = LayoutInflater.from(context).inflate(R.layout.bll, parent, false);
                return new LabRankHolder(view);
            } else if (viewType == 17) {
                view = LayoutInflater.from(context).inflate(R.layout.jr, parent, false);
                return new LiveActionHolder(view);
            } else if (viewType == 18) {
                view = LayoutInflater.from(context).inflate(R.layout.jl, parent, false);
                return new LiveCardHolder(view);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.bew, parent, false);
                return new ImageHolder(view, fitItemHeight, getBannerHeight());
            }
        }

        /**
         * The order of checks settles ties. A GameItem object wins over any custom type, custom
         * types 1 to 5 win over ItemInfo and MeBannerData, and non-empty content wins over custom
         * types 7 and 8. Example: customType 7 with content "x" gives 1, not 17. An empty list
         * would divide by zero, but getItemCount then returns 0, so this is not called.
         */
        @Override
        public int getItemViewType(int position) {
            BannerItem bannerItem = dataList.get(position % dataList.size());
            int type = bannerItem.getCustomType();
            BannerItem bannerItem2 = dataList.get(position % dataList.size());
            if (bannerItem2.getObject() instanceof GameItem) {
                return 3;
            }
            if (type == 2 || type == 1) {
                return 4;
            }
            if (type == 3) {
                return 5;
            }
            if (type == 4) {
                return 6;
            }
            if (type == 5) {
                return 9;
            }
            BannerItem bannerItem3 = dataList.get(position % dataList.size());
            if (bannerItem3.getObject() instanceof ItemInfo) {
                return 7;
            }
            BannerItem bannerItem4 = dataList.get(position % dataList.size());
            if (bannerItem4.getObject() instanceof MeBannerData) {
                return 8;
            }
            if (type == 6) {
                return 16;
            }
            BannerItem bannerItem5 = dataList.get(position % dataList.size());
            if (!TextUtils.isEmpty(bannerItem5.getContent())) {
                return 1;
            }
            if (type == 7) {
                return 17;
            }
            if (type == 8) {
                return 18;
            }
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            if (dataList == null) return 0;
            if (dataList.size() < 2 || !loopEnabled) {
                return dataList.size();
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Empty data or a null item returns before binding, so a recycled view keeps whatever
            // it showed last.
            if (dataList == null || dataList.isEmpty()) return;
            BannerItem bannerItem = dataList.get(position % dataList.size());
            if (null == bannerItem) {
                return;
            }
            if (holder instanceof ImageHolder) {
                RetryImageView image = ((ImageHolder) holder).image;
                image.setIsVisibleToUser(true);
                String url = bannerItem.getDynamicImg();
                // A cached dynamic image is shown directly. With no dynamic URL the static getUrl
                // image is shown. Otherwise the dynamic image is preloaded with a
                // DynamicImageCallback that holds the adapter, view, URL and item, and nothing is
                // displayed here while it loads.
                if (!TextUtils.isEmpty(url) && ImageUtils.isImageCached(url)) {
                    image.displayImage(url, -1);
                } else {
                    if (TextUtils.isEmpty(url)) {
                        image.displayImage(bannerItem.getUrl(), -1);
                    } else {
                        ImageUtils.preload(url, new DynamicImageCallback(this, image, url, bannerItem));
                    }
                }
                // The click listener receives currentIndex modulo size, which is the page in focus
                // rather than this holder's bound position.
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (needAutoJump) {
                            if (bannerItem instanceof BannerItemData) {
                                BannerItemData data = (BannerItemData) bannerItem;
                                if (context instanceof Activity) {
                                    AppManager.service.showPrompt((Activity) context, new BannerEntry(data), data);
                                }
                            }
                        }
                        if (bannerClickListener != null) {
                            bannerClickListener.onBannerClicked(currentIndex % dataList.size());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Counts an impression on every bind, including rebinds from refreshAdapter. The
                // card's own list is indexed with the same data index, so it must be at least as
                // long as dataList, or get throws IndexOutOfBoundsException. bannertype is copied
                // from the card before reporting.
                if (bannerSwitchListener != null) {
                    int pos = position % dataList.size();
                    BannerCard.CardSwitchListener cardB = (BannerCard.CardSwitchListener) bannerSwitchListener;
                    BannerItemData data = cardB.cardData.data.get(pos);
                    if (data != null) {
                        data.bannertype = cardB.outerCard.bannerType;
                        BannerReporter.reportBanner(data, 1);
                    }
                }
                // && binds tighter than ||, so a zero-height item is resized even when
                // fitItemHeight is false. Otherwise only fitItemHeight together with a mismatched
                // height triggers a resize.
                if (fitItemHeight && holder.itemView.getHeight() != getBannerHeight()
                        || holder.itemView.getHeight() == 0) {
                    BaseCard.setItemHeight(holder.itemView, getBannerHeight());
                }
            } else if (holder instanceof BannerVideoHolder) {
                // Only GameItem data is bound; anything else returns and leaves the holder as it
                // was.
                if (!(bannerItem.getObject() instanceof GameItem)) {
                    return;
                }
                BannerVideoHolder videoHolder = (BannerVideoHolder) holder;
                GameItem game = (GameItem) bannerItem.getObject();
                videoHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (bannerClickListener != null) {
                            bannerClickListener.onBannerClicked(currentIndex % dataList.size());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                final GameItem.LabelInfo labelInfo = game.getLabelInfo();
                final GameItem.LabelInfo labelInfoAlt = game.getLabelInfoAlt();
                // Label style 3 path: the player and label group are shown, and all right-side
                // label views are hidden before being rebuilt from the label's fields.
                if (labelInfo != null && labelInfo.isStyleValid() && labelInfo.labelStyle == 3) {
                    videoHolder.playerView.setVisibility(VISIBLE);
                    videoHolder.labelGroup.setVisibility(VISIBLE);
                    if (labelInfo.isStyleValid()) {
                        videoHolder.rightLabelContainer.setVisibility(GONE);
                        videoHolder.labelIcon.setVisibility(GONE);
                        videoHolder.labelIcon2.setVisibility(GONE);

                        if (labelInfo.labelStyle == 3) {//新样式，展示左侧label
                            // markTag fills the right icon first; further down, extraTag may
                            // replace it.
                            if (!TextUtils.isEmpty(labelInfo.markTag)) {//右侧进入按钮
                                videoHolder.labelIcon2.setVisibility(VISIBLE);
                                videoHolder.labelIcon2.displayImage(labelInfo.markTag, 0);
                            }
                            // Without a color, the whole left label is hidden and a visible right
                            // icon moves flush to the start edge.
                            if (TextUtils.isEmpty(labelInfo.color)) {//左侧label未展示
                                videoHolder.labelGroup.setVisibility(GONE);
                                videoHolder.playerView.setVisibility(VISIBLE);
                                if (videoHolder.labelIcon2.getVisibility() == VISIBLE) {
                                    videoHolder.setStartMargin(videoHolder.labelIcon2, 0);
                                }
                            } else {//左侧label背景
                                float radius = ScreenUtils.dpToPixelsRounded(6.0f);
                                if (CommonsSDK.useCustomLabelRadius()) {
                                    radius = ScreenUtils.dpToPixelsRounded(6.0f);
                                }
                                // Rounded 6dp gradient background built from the color string.
                                Drawable bgDrawable = DrawableFactory.createGradient(radius, radius, radius, radius, labelInfo.color);
                                videoHolder.topLeftLabelBg.setBackground(bgDrawable);

                                if (TextUtils.isEmpty(labelInfo.iconTag)) {//label icon展示
                                    videoHolder.leftLabelImage.setVisibility(GONE);
                                } else {
                                    videoHolder.leftLabelImage.setVisibility(VISIBLE);
                                    videoHolder.leftLabelImage.displayImage(labelInfo.iconTag, R.drawable.elv);
                                }

                                if (TextUtils.isEmpty(labelInfo.text)) {//label content展示
                                    videoHolder.leftLabelText.setVisibility(GONE);
                                } else {
                                    videoHolder.leftLabelText.setVisibility(VISIBLE);
                                    videoHolder.leftLabelText.setText(labelInfo.text);
                                }
                                // For the right icon, extraTag takes precedence over markTag; with
                                // neither set, the icon is hidden.
                                if (TextUtils.isEmpty(labelInfo.extraTag)) {
                                    videoHolder.labelIcon2.setVisibility(GONE);
                                    if (!TextUtils.isEmpty(labelInfo.markTag)) {
                                        videoHolder.labelIcon2.setVisibility(VISIBLE);
                                        videoHolder.labelIcon2.displayImage(labelInfo.markTag, 0);
                                    }
                                } else {//右侧运营位label展示
                                    videoHolder.labelIcon2.setVisibility(VISIBLE);
                                    videoHolder.labelIcon2.displayImage(labelInfo.extraTag, 0);
                                }

                                // The right icon gets margin 0 when it is the only visible part of
                                // the label, and 6dp otherwise. Example: empty iconTag and text
                                // with extraTag set gives margin 0.
                                if (videoHolder.leftLabelImage.getVisibility() == GONE
                                        && videoHolder.leftLabelText.getVisibility() == GONE
                                        && videoHolder.labelIcon2.getVisibility() == VISIBLE) {
                                    videoHolder.setStartMargin(videoHolder.labelIcon2, 0);
                                } else {
                                    videoHolder.setStartMargin(videoHolder.labelIcon2, ScreenUtils.dpToPixelsRounded(6.0f));
                                }
                            }
                        } else {
                            videoHolder.labelGroup.setVisibility(GONE);
                            videoHolder.playerView.setVisibility(VISIBLE);
                        }
                    }

                } else {
                    // Older label path: the label group is hidden, and the right label is built
                    // only when all four of its views exist in this layout.
                    videoHolder.playerView.setVisibility(VISIBLE);
                    videoHolder.labelGroup.setVisibility(GONE);

                    if (videoHolder.rightLabelContainer != null && videoHolder.labelIcon != null
                            && videoHolder.labelText != null && videoHolder.labelIcon2 != null) {
                        //老样式，右侧label数据展示与设置
                        GameItem.LabelInfo rightLabelInfo = game.getLabelInfo();
                        if (rightLabelInfo != null && rightLabelInfo.isStyleValid()) {//label style数据校验
                            int labelStyleValue = rightLabelInfo.labelStyle;
                            // Style 1 shows the container and left icon on a solid 8dp rounded
                            // background; style 2 shows only the second icon from iconTag; style 5
                            // uses a gradient background. Any other style, or an invalid label,
                            // hides all three views.
                            if (labelStyleValue == 1) {
                                videoHolder.rightLabelContainer.setVisibility(VISIBLE);
                                videoHolder.labelIcon.setVisibility(VISIBLE);
                                videoHolder.labelIcon2.setVisibility(GONE);

                                int color;
                                try {
                                    // A color string that Color.parseColor cannot parse raises an
                                    // exception and goes to the catch branch.
                                    color = Color.parseColor(rightLabelInfo.color);
                                } catch (Exception e) {//color解析异常，使用默认背景色
                                    e.printStackTrace();
                                    // 解码内置的默认颜色
                                    byte[] colorBytes = {};
                                    byte[] colorKey = {-3, 96};
                                    for (int idx = 0, keyIdx = 0; idx < 9; idx++, keyIdx++) {
                                        if (keyIdx >= 2) {
                                            keyIdx = 0;
                                        }
                                        colorBytes[idx] ^= colorKey[keyIdx];
                                    }
                                    color = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
                                }
                                float radius = ScreenUtils.dpToPixelsRounded(8.0f);
                                Drawable bgDrawable = DrawableFactory.createSolidRounded(radius, radius, radius, radius, color);
                                videoHolder.labelLayoutBg.setBackground(bgDrawable);

                                if (TextUtils.isEmpty(rightLabelInfo.iconTag)) {//label icon展示
                                    videoHolder.labelIcon.setVisibility(GONE);
                                } else {
                                    videoHolder.labelIcon.setVisibility(VISIBLE);
                                    videoHolder.labelIcon.displayImage(rightLabelInfo.iconTag, 0);
                                }

                                if (TextUtils.isEmpty(rightLabelInfo.text)) {//label content展示
                                    videoHolder.labelText.setVisibility(GONE);
                                } else {
                                    videoHolder.labelText.setVisibility(VISIBLE);
                                    // Text is set through PaintFactory with an empty suffix.
                                    PaintFactory.appendAndSetText(new StringBuilder(), rightLabelInfo.text, "", videoHolder.labelText);
                                }
                            } else if (labelStyleValue == 2) {
                                videoHolder.rightLabelContainer.setVisibility(GONE);
                                videoHolder.labelIcon.setVisibility(GONE);
                                if (TextUtils.isEmpty(rightLabelInfo.iconTag)) {//label icon展示
                                    videoHolder.labelIcon2.setVisibility(GONE);
                                } else {
                                    videoHolder.labelIcon2.setVisibility(VISIBLE);
                                    videoHolder.labelIcon2.displayImage(rightLabelInfo.iconTag, 0);
                                }
                            } else if (labelStyleValue == 5) {
                                // Style 5 hides everything when there is no text, even if iconTag
                                // is set.
                                if (TextUtils.isEmpty(rightLabelInfo.text)) {//label content展示
                                    videoHolder.rightLabelContainer.setVisibility(GONE);
                                    videoHolder.labelIcon.setVisibility(GONE);
                                    videoHolder.labelIcon2.setVisibility(GONE);
                                } else {
                                    videoHolder.rightLabelContainer.setVisibility(VISIBLE);
                                    videoHolder.labelIcon.setVisibility(VISIBLE);
                                    videoHolder.labelIcon2.setVisibility(GONE);

                                    String largleLabelColor = null;
                                    boolean useLabelColor = false;
                                    // The label's own color is used only when it contains a
                                    // built-in marker character; otherwise a built-in default
                                    // color string is used.
                                    if (!TextUtils.isEmpty(rightLabelInfo.color)) {
                                        // 解码内置的校验字符
                                        byte[] markBytes = {-57};
                                        byte[] markKey = {-21, 99};
                                        for (int idx = 0, keyIdx = 0; idx < 1; idx++, keyIdx++) {
                                            if (keyIdx >= 2) {
                                                keyIdx = 0;
                                            }
                                            markBytes[idx] ^= markKey[keyIdx];
                                        }
                                        useLabelColor = rightLabelInfo.color.contains(new String(markBytes, StandardCharsets.UTF_8));
                                    }
                                    if (useLabelColor) {
                                        largleLabelColor = rightLabelInfo.color;
                                    } else {
                                        // 解码内置的默认颜色
                                        byte[] defaultBytes = {};
                                        byte[] defaultKey = {11, 88};
                                        for (int idx = 0, keyIdx = 0; idx < 19; idx++, keyIdx++) {
                                            if (keyIdx >= 2) {
                                                keyIdx = 0;
                                            }
                                            defaultBytes[idx] ^= defaultKey[keyIdx];
                                        }
                                        largleLabelColor = new String(defaultBytes, StandardCharsets.UTF_8);
                                    }
                                    float radius = ScreenUtils.dpToPixelsRounded(8.0f);
                                    Drawable bgDrawable = DrawableFactory.createGradient(radius, radius, radius, radius, largleLabelColor);
                                    videoHolder.labelLayoutBg.setBackground(bgDrawable);

                                    if (TextUtils.isEmpty(rightLabelInfo.iconTag)) {//label icon展示
                                        videoHolder.labelIcon.setVisibility(GONE);
                                    } else {
                                        videoHolder.labelIcon.setVisibility(VISIBLE);
                                        videoHolder.labelIcon.displayImage(rightLabelInfo.iconTag, 0);
                                    }

                                    if (TextUtils.isEmpty(rightLabelInfo.text)) {//label content展示
                                        videoHolder.labelText.setVisibility(GONE);
                                    } else {
                                        videoHolder.labelText.setVisibility(VISIBLE);
                                        PaintFactory.appendAndSetText(new StringBuilder(), rightLabelInfo.text, "", videoHolder.labelText);
                                    }
                                }
                            } else {
                                videoHolder.rightLabelContainer.setVisibility(GONE);
                                videoHolder.labelIcon.setVisibility(GONE);
                                videoHolder.labelIcon2.setVisibility(GONE);
                            }
                        } else {
                            videoHolder.rightLabelContainer.setVisibility(GONE);
                            videoHolder.labelIcon.setVisibility(GONE);
                            videoHolder.labelIcon2.setVisibility(GONE);
                        }
                    }
                }

                // When labelInfoAlt exists, its iconTag bitmap loads asynchronously into a
                // listener that holds this holder. When it is null, the preview image is hidden.
                if (labelInfoAlt != null) {
                    ImageUtils.loadBitmap(labelInfoAlt.iconTag, -1, -1,
                            new BannerImageLoadListener(videoHolder, videoHolder));
                } else {
                    videoHolder.previewImage.setVisibility(GONE);
                }

                // The cover request carries type position+1 (virtual position 0 gives 1) and the
                // current time.
                FrescoImageView.ImageSpec spec = PaintFactory.createSpec(videoHolder.cover, true);
                spec.url = BaseCard.getCoverUrl(game);
                spec.type = position + 1;
                spec.timestamp = System.currentTimeMillis();
                videoHolder.cover.setIsVisibleToUser(true);
                videoHolder.cover.setSource(1);
                videoHolder.cover.loadImage(spec, new BannerVideoCallback(videoHolder));
                if (TextUtils.isEmpty(game.tagImageUrl)) {
                    videoHolder.sourceIcon.setVisibility(GONE);
                } else {
                    videoHolder.sourceIcon.setVisibility(VISIBLE);
                    videoHolder.sourceIcon.setIsVisibleToUser(true);
                    videoHolder.sourceIcon.displayImage(game.tagImageUrl, 0);
                }
                if (videoHolder.titleText.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoHolder.titleText.getLayoutParams();
                    // Title start margin is 8dp with no source icon and 1dp next to one.
                    layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(videoHolder.sourceIcon.getVisibility() == GONE ? 8.0f : 1.0f));
                    videoHolder.titleText.setLayoutParams(layoutParams);
                }
                videoHolder.titleText.setText(game.title);
                // The title flashes with the bracelet colors when there are any, falling back to
                // plain white.
                videoHolder.titleText.setFlashConfigWithFallback(
                        FlashStyle.ofBra(game.bracelet != null ? game.bracelet.colors : null),
                        FlashStyle.ofColor(Color.WHITE, true));

                videoHolder.playerView.setFrom(1);
                videoHolder.playerView.setVideoDataInfo(game);

                if (TextUtils.isEmpty(game.subtitle)) {
                    videoHolder.subtitleText.setVisibility(GONE);
                } else {
                    videoHolder.subtitleText.setVisibility(VISIBLE);
                    videoHolder.subtitleText.setAppText(game.subtitle);
                }
                if (game.isFreeType()) {
                    videoHolder.divider.setVisibility(VISIBLE);
                } else {
                    videoHolder.divider.setVisibility(GONE);
                }
                if (game.hasBonus()) {
                    ViewStub overlayStub = videoHolder.overlayStub;
                    // The overlay stub is inflated at most once per holder. secondaryImage is
                    // stored, so later binds of a recycled holder skip inflation.
                    if (overlayStub != null && videoHolder.secondaryImage == null) {
                        overlayStub.inflate();
                        videoHolder.secondaryImage = videoHolder.itemView.findViewById(R.id.dsi);
                    }
                    ImageView secondaryImage = videoHolder.secondaryImage;
                    if (secondaryImage != null) {
                        secondaryImage.setVisibility(VISIBLE);
                        float radiusPx = ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.kp);
                        videoHolder.secondaryImage.setCornerRadii(radiusPx, radiusPx, radiusPx, radiusPx);
                        videoHolder.secondaryImage.displayImage(game.flashImageUrl, 0);
                        // For bonus items the subtitle shows game.title and the title shows
                        // flashSubtitle in white; the label background is removed and the action
                        // area hidden. In RTL the player is hidden too.
                        videoHolder.subtitleText.setAppText(game.title);
                        videoHolder.titleText.setText(game.flashSubtitle);
                        videoHolder.titleText.setFlashConfig(new FlashStyle(new int[]{Color.WHITE}, true, 0, 0, null, null));
                        videoHolder.labelLayoutBg.setBackgroundResource(0);
                        videoHolder.actionArea.setVisibility(GONE);
                        if (LocaleUtils.isRtlLayout()) {
                            videoHolder.playerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ImageView view = videoHolder.secondaryImage;
                    // The background and action area are restored only if the overlay was inflated
                    // earlier, that is, if this holder once showed a bonus item.
                    if (view != null) {
                        view.setVisibility(GONE);
                        videoHolder.labelLayoutBg.setBackgroundResource(R.drawable.fpq);
                        videoHolder.actionArea.setVisibility(VISIBLE);
                    }
                }
                // The badge appears only when its URL is set and CommonsSDK.isBadgeEnabled() is
                // true; its stub is inflated lazily, like the overlay.
                if (TextUtils.isEmpty(game.badgeUrl) || !CommonsSDK.isBadgeEnabled()) {
                    ImageView view = videoHolder.progressIcon;
                    if (view != null) view.setVisibility(GONE);
                } else {
                    ViewStub progressStub = videoHolder.progressStub;
                    if (progressStub != null && videoHolder.progressIcon == null) {
                        progressStub.inflate();
                        videoHolder.progressIcon = videoHolder.itemView.findViewById(R.id.jef);
                    }

                    ImageView progressIcon = videoHolder.progressIcon;
                    if (progressIcon != null) {
                        progressIcon.setVisibility(VISIBLE);
                        videoHolder.progressIcon.setImageUrl(game.badgeUrl, 0);
                    }
                }
                if (!TextUtils.isEmpty(game.bottomUrl)) {
                    videoHolder.bottomImage.setImageUrl(game.bottomUrl, 0);
                    videoHolder.bottomImage.setVisibility(VISIBLE);
                } else {
                    videoHolder.bottomImage.setVisibility(GONE);
                }

                //取hot_label_capture字段展示标签
                String hotLabelCapture = game.jsonHolder.access_hot_label_capture("", 1);
                // The hot label image is shown only for a non-empty value.
                if (TextUtils.isEmpty(hotLabelCapture)) {
                    videoHolder.hotLabelImage.setVisibility(View.GONE);
                } else {
                    videoHolder.hotLabelImage.setVisibility(View.VISIBLE);
                    videoHolder.hotLabelImage.setImageUrl(hotLabelCapture, 0);
                }
                // A positive customVideoHeight overrides the item height on every bind.
                if (customVideoHeight > 0) {
                    BaseCard.setItemHeight(holder.itemView, customVideoHeight);
                }
            } else if (holder instanceof AnimFaceBannerHolder) {
                AnimFaceBannerHolder faceHolder = (AnimFaceBannerHolder) holder;
                // The click listener is set before the type check, so a non-AnimFaceInfo item
                // still gets click handling but no face data.
                faceHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (bannerClickListener != null) {
                            bannerClickListener.onBannerClicked(currentIndex % dataList.size());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                if (!(bannerItem.getObject() instanceof AnimFaceInfo)) {
                    return;
                }
                AnimFaceInfo info = (AnimFaceInfo) bannerItem.getObject();
                if (null != faceHolder.animFaceView) {
                    faceHolder.animFaceView.setData(info);
                }
            } else if (holder instanceof HomeRecommendBannerHolder) {
                HomeRecommendBannerHolder holder1 = (HomeRecommendBannerHolder) holder;
                // The cast matches getItemViewType, which gives type 7 only for ItemInfo objects.
                ItemInfo itemInfo = (ItemInfo) bannerItem.getObject();
                String url = bannerItem.getUrl();
                holder1.coverImage.loadImage(url, -1, null, true);
                holder1.titleText.setText(itemInfo.remark);
                holder1.titleText.setFlashConfig(new FlashStyle(new int[]{Color.WHITE}, true, 0, 0, null, null));
                if (!TextUtils.isEmpty(itemInfo.link)) {
                    holder1.subtitleText.setVisibility(VISIBLE);
                    holder1.subtitleText.setText(itemInfo.link);
                } else {
                    holder1.subtitleText.setVisibility(GONE);
                }
                // iconImage is made visible only when desc is set.
                if (!TextUtils.isEmpty(itemInfo.desc)) {
                    holder1.iconImage.setVisibility(VISIBLE);
                    holder1.iconImage.displayImage(itemInfo.desc, -1);
                }
                holder1.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (bannerClickListener != null) {
                            // This click passes the ItemInfo object instead of a position.
                            bannerClickListener.onBannerItemClicked(itemInfo);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (holder instanceof ReportViewHolder) {
                ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
                // Type 8 is given only to MeBannerData, so the cast holds. report(1, reportKey)
                // runs on every bind.
                MeBannerData bannerData = (MeBannerData) bannerItem.getObject();
                reportViewHolder.titleView.setText(bannerData.title);
                reportViewHolder.subtitleView.setText(bannerData.subtitle);
                reportViewHolder.itemView.setBackgroundResource(bannerData.backgroundRes);
                reportViewHolder.actionButton.setIcon(bannerData.icon);
                reportViewHolder.itemView.setOnClickListener(new callbacks.BannerClickListener(reportViewHolder, bannerData));
                reportViewHolder.report(1, bannerData.reportKey);
            } else if (holder instanceof FilterViewHolder) {
                FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
                BannerConfig bannerConfig = bannerItem.getThirthRechargeProgressBean();
                if (bannerConfig != null) {
                    List<BannerConfig.Item> items = bannerConfig.items;
                    if (items != null && items.size() != 0) {
                        // Items at indices 0 to 4 fill the five tier rows, later items are ignored
                        // and null items are skipped. Each title is a built-in one-character
                        // prefix followed by the target, so target 100 gives that prefix then
                        // "100". Each amount gets a string-resource suffix.
                        for (int i = 0; i < items.size(); i++) {
                            BannerConfig.Item item = items.get(i);
                            if (item == null) {
                                continue;
                            }
                            // 各档位标题前缀为内置编码字符串
                            if (i == 0) {
                                byte[] prefix = {-67};
                                byte[] key = {-59, -70};
                                for (int idx = 0, keyIdx = 0; idx < 1; idx++, keyIdx++) {
                                    if (keyIdx >= 2) {
                                        keyIdx = 0;
                                    }
                                    prefix[idx] ^= key[keyIdx];
                                }
                                filterViewHolder.firstTitle.setAppText(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8))
                                        .append(String.valueOf(item.target)).toString());
                                filterViewHolder.firstAmount.setAppText(String.valueOf(item.amount) + ResourceProvider.getInstance().getString(R.string.sq));
                                filterViewHolder.applyState(filterViewHolder.firstStateBg, filterViewHolder.firstStateIcon, item.state);
                            } else if (i == 1) {
                                byte[] prefix = {-99};
                                byte[] key = {-27, -92};
                                for (int idx = 0, keyIdx = 0; idx < 1; idx++, keyIdx++) {
                                    if (keyIdx >= 2) {
                                        keyIdx = 0;
                                    }
                                    prefix[idx] ^= key[keyIdx];
                                }
                                filterViewHolder.secondTitle.setAppText(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8))
                                        .append(String.valueOf(item.target)).toString());
                                filterViewHolder.secondAmount.setAppText(String.valueOf(item.amount) + ResourceProvider.getInstance().getString(R.string.sq));
                                filterViewHolder.applyState(filterViewHolder.secondStateBg, filterViewHolder.secondStateIcon, item.state);
                            } else if (i == 2) {
                                byte[] prefix = {70};
                                byte[] key = {62, -88};
                                for (int idx = 0, keyIdx = 0; idx < 1; idx++, keyIdx++) {
                                    if (keyIdx >= 2) {
                                        keyIdx = 0;
                                    }
                                    prefix[idx] ^= key[keyIdx];
                                }
                                filterViewHolder.thirdTitle.setAppText(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8))
                                        .append(String.valueOf(item.target)).toString());
                                filterViewHolder.thirdAmount.setAppText(String.valueOf(item.amount) + ResourceProvider.getInstance().getString(R.string.sq));
                                filterViewHolder.applyState(filterViewHolder.thirdStateBg, filterViewHolder.thirdStateIcon, item.state);
                            } else if (i == 3) {
                                byte[] prefix = {-105};
                                byte[] key = {-17, 23};
                                for (int idx = 0, keyIdx = 0; idx < 1; idx++, keyIdx++) {
                                    if (keyIdx >= 2) {
                                        keyIdx = 0;
                                    }
                                    prefix[idx] ^= key[keyIdx];
                                }
                                filterViewHolder.fourthTitle.setAppText(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8))
                                        .append(String.valueOf(item.target)).toString());
                                filterViewHolder.fourthAmount.setAppText(String.valueOf(item.amount) + ResourceProvider.getInstance().getString(R.string.sq));
                                filterViewHolder.applyState(filterViewHolder.fourthStateBg, filterViewHolder.fourthStateIcon, item.state);
                            } else if (i == 4) {
                                byte[] prefix = {120};
                                byte[] key = {0, 89};
                                for (int idx = 0, keyIdx = 0; idx < 1; idx++, keyIdx++) {
                                    if (keyIdx >= 2) {
                                        keyIdx = 0;
                                    }
                                    prefix[idx] ^= key[keyIdx];
                                }
                                filterViewHolder.fifthTitle.setAppText(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8))
                                        .append(String.valueOf(item.target)).toString());
                                filterViewHolder.fifthAmount.setAppText(String.valueOf(item.amount) + ResourceProvider.getInstance().getString(R.string.sq));
                                filterViewHolder.applyState(filterViewHolder.fifthStateBg, filterViewHolder.fifthStateIcon, item.state);
                            }
                        }
                        // The progress bar is disabled so touch cannot change it. It uses total as
                        // its max and code as its progress: total 500 with code 120 fills 24%. The
                        // badge text formats code into a string resource.
                        filterViewHolder.progressBar.setEnabled(false);
                        filterViewHolder.progressBar.setMax(bannerConfig.total);
                        filterViewHolder.progressBar.setProgress(bannerConfig.code);
                        LMTextView badgeText = filterViewHolder.badgeText;
                        if (badgeText != null) {
                            String code = TextBuilder.appendIntAndString(new StringBuilder(), bannerConfig.code, "");
                            badgeText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jlh, code));
                        }
                    }
                }
                // The click listener is set even when no config is present.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (bannerClickListener != null) {
                            bannerClickListener.onBannerClicked(currentIndex % dataList.size());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (holder instanceof LabRankHolder) {
                LabRankHolder labRankHolder = (LabRankHolder) holder;
                // A non-LabSubRankInfo item returns before the click listener is set, so a
                // recycled holder keeps its previous listener.
                if (!(bannerItem.getObject() instanceof LabSubRankInfo)) {
                    return;
                }
                LabSubRankInfo rankInfo = (LabSubRankInfo) bannerItem.getObject();
                labRankHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (bannerClickListener != null) {
                            bannerClickListener.onBannerItemClicked(rankInfo);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                labRankHolder.titleView.setAppText(rankInfo.getName());
                List<String> imageList = rankInfo.getImageUrlList();
                // Avatars are filled by index, with a placeholder for missing ones: 2 URLs fill
                // the first and second, and the third shows the placeholder. A null or empty list
                // leaves all three images as they were.
                if (null != imageList && !imageList.isEmpty()) {
                    if (imageList.size() >= 3) {
                        labRankHolder.thirdImage.displayImage(imageList.get(2), 0);
                    } else {
                        labRankHolder.thirdImage.displayResource(R.drawable.bzd);
                    }
                    if (imageList.size() >= 2) {
                        labRankHolder.secondImage.displayImage(imageList.get(1), 0);
                    } else {
                        labRankHolder.secondImage.displayResource(R.drawable.bzd);
                    }
                    if (imageList.size() >= 1) {
                        labRankHolder.firstImage.displayImage(imageList.get(0), 0);
                    } else {
                        labRankHolder.firstImage.displayResource(R.drawable.bzd);
                    }
                }
            } else if (holder instanceof LiveActionHolder) {
                LiveActionHolder actionHolder = (LiveActionHolder) holder;
                String title = ResourceProvider.getInstance().getString(R.string.cbo);
                // 副标题为内置编码字符串
                byte[] subtitleBytes = {};
                byte[] subtitleKey = {109, 64};
                for (int idx = 0, keyIdx = 0; idx < 11; idx++, keyIdx++) {
                    if (keyIdx >= 2) {
                        keyIdx = 0;
                    }
                    subtitleBytes[idx] ^= subtitleKey[keyIdx];
                }
                String subtitle = new String(subtitleBytes, StandardCharsets.UTF_8);
                // Both texts and icons are set before startCycle is called.
                actionHolder.action.firstText.setText(title);
                actionHolder.action.secondText.setText(subtitle);
                actionHolder.action.firstIcon.setImageResource(R.drawable.dha);
                actionHolder.action.secondIcon.setImageResource(R.drawable.djl);
                actionHolder.action.startCycle();
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (bannerClickListener != null) {
                            // Unlike most pages, this reports the bound position modulo size.
                            bannerClickListener.onBannerClicked(position % dataList.size());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else if (holder instanceof LiveCardHolder) {
                LiveCardHolder cardHolder = (LiveCardHolder) holder;
                String title = ResourceProvider.getInstance().getString(R.string.hdu);
                String subtitle = ResourceProvider.getInstance().getString(R.string.cbq);
                cardHolder.card.titleView.setText(title);
                cardHolder.card.subtitleView.setText(subtitle);
                cardHolder.card.iconView.setImageResource(R.drawable.dcz);
                // Visibility and alpha are reset on every bind, so a recycled card that was hidden
                // or faded shows at full opacity.
                cardHolder.card.setVisibility(VISIBLE);
                cardHolder.card.setAlpha(1.0f);
                cardHolder.card.iconView.displayResource(R.drawable.dcz);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (bannerClickListener != null) {
                            bannerClickListener.onBannerClicked(position % dataList.size());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (holder == null || holder.itemView == null) {
                    return;
                }

                if (holder instanceof JoinGroupHolder) {
                    JoinGroupHolder joinGroupHolder = (JoinGroupHolder) holder;
                    ShapeImageView imageView = joinGroupHolder.imageView;
                    ViewGroup container = joinGroupHolder.container;
                    TextView textView = joinGroupHolder.contentText;
                    // An empty URL falls back to the built-in join-group background tag. The text
                    // is the item's content, which is non-empty for this view type.
                    if (TextUtils.isEmpty(bannerItem.getUrl())) {
                        imageView.loadUrl(ImageUrl.IMAGETYPE.JOIN_GROUP_RECHARGE_BG.getTag());
                    } else {
                        imageView.setImageUrl(bannerItem.getUrl(), 0);
                    }
                    textView.setText(bannerItem.getContent());
                    // The click listener sits on the inner container, not on itemView.
                    container.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (bannerClickListener != null) {
                                bannerClickListener.onBannerClicked(currentIndex % dataList.size());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    /**
     * Looks up the title and three avatar views once. Each avatar is drawn as a circle with a 1dp
     * white border.
     */
    public static class LabRankHolder extends RecyclerView.ViewHolder {

        public LMTextView titleView;
        public RetryImageView thirdImage;
        public RetryImageView secondImage;
        public RetryImageView firstImage;

        public LabRankHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (LMTextView) itemView.findViewById(R.id.jiv);
            thirdImage = (RetryImageView) itemView.findViewById(R.id.exw);
            secondImage = (RetryImageView) itemView.findViewById(R.id.exv);
            firstImage = (RetryImageView) itemView.findViewById(R.id.exu);
            setCircleBorder(firstImage);
            setCircleBorder(secondImage);
            setCircleBorder(thirdImage);
        }

        /**
         * Replaces the rounding params on the image's Fresco hierarchy.
         */
        public void setCircleBorder(RetryImageView imageView) {
            //圆角参数
            RoundingParams params = RoundingParams.asCircle();
            params.setBorder(Color.WHITE, ScreenUtils.dpToPixelsRounded(1.0f));
            imageView.getHierarchy().setRoundingParams(params);
        }
    }

    public static class JoinGroupHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public ShapeImageView imageView;
        public TextView contentText;

        public JoinGroupHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup container = (ViewGroup) itemView.findViewById(R.id.cdr);
            ShapeImageView imageView = (ShapeImageView) itemView.findViewById(R.id.sq);
            TextView textView = (TextView) itemView.findViewById(R.id.sz);
            this.imageView = imageView;
            this.contentText = textView;
            this.container = container;
        }
    }

    /**
     * Height is set at creation only when fitHeight is true and height is positive;
     * onBindViewHolder corrects any later mismatch.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public RetryImageView image;

        public ImageHolder(View itemView, boolean fitHeight, int height) {
            super(itemView);
            image = (RetryImageView) itemView.findViewById(R.id.sv);
            if (fitHeight && height > 0) {
                BaseCard.setItemHeight(itemView, height);
            }
        }
    }


    /**
     * banner滚动监听器
     */
    public interface BannerScrollListener {

        void onScrolled(RecyclerView recyclerView, int dx, int dy, int endPosition);

        void onItemChanged(RecyclerView recyclerView, int startType, int position);

    }

    /**
     * Declares no methods. onBindViewHolder casts the registered instance to
     * BannerCard.CardSwitchListener to read its card data.
     */
    public interface BannerSwitchListener {
    }

    public interface BannerClickListener {

        /**
         * Receives a data index from 0 to size-1. Most pages pass currentIndex modulo size; the
         * live action and live card pages pass their bound position modulo size.
         */
        void onBannerClicked(int position);

        /**
         * Receives the model object from recommend and rank pages.
         */
        void onBannerItemClicked(Object object);

    }

    public interface BannerShowListener {
        /**
         * Called at the end of every setBannerData with non-null data, including empty data.
         */
        void onBannerShown();
    }

    /** Told which banner, by type and position, has been shown. */
    public interface Listener extends OffsetListener {
        void onBannerShown(int type, int position);

        /** As the item-show listener, the shown position comes in as the second offset. */
        @Override
        default void onOffsetChanged(int type, int position) {
            // updateIndicator and setBannerData both pass type 0, so calls from those paths reach
            // onBannerShown with type 0.
            onBannerShown(type, position);
        }
    }
}
