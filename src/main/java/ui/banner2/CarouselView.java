/*
 * Shows SortableItem views as pages of a ViewPager with a row of indicator dots and advances pages
 * through a main-looper Handler. addItem wraps each item's view in an inflated container and keeps
 * the list sorted. It then calls refreshState, which syncs visibility, paging and the dot count to
 * the number of items. Each auto-play step waits the current item's level in seconds. setSizeMode
 * switches between a large mode that freezes paging, dots and auto-play and a small mode that
 * restores them, while onChanged and setShow drive visibility through the visible flag.
 */
package ui.banner2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.anim3.SortableItem;
import app.res.ResourceProvider;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.widget.ScrollControlViewPager;
import com.plusme.live.R;
import ui.pager.CarouselPageListener;
import widget.observer.BooleanObservable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarouselView extends FrameLayout implements BooleanObservable.BooleanObserver {
    public ScrollControlViewPager viewPager;
    public LinearLayout dotContainer;
    public PageAdapter adapter;
    /**
     * Read by scheduleNext to pick the delay; not written within this class.
     */
    public int currentIndex = 0;
    /**
     * True in size mode 1; it blocks paging, dots and scheduling whatever the item count.
     */
    public boolean fullscreen;
    public List<SortableItem> items = new ArrayList<>();
    public Context context;
    public View rootView;
    /**
     * Set by stopAutoPlay and cleared by startAutoPlay; while it is true, scheduleNext and addItem
     * schedule nothing.
     */
    public boolean paused = false;
    /**
     * Requested visibility; the view is shown only when this is true and items is non-empty.
     */
    public boolean visible = true;

    /**
     * Message 1 moves to the next page and wraps after the last, so with 3 items page 2 goes to
     * page 0. It posts no follow-up itself, so continuing depends on scheduleNext being called
     * again.
     */
    public final Handler autoPlayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int nextItem = viewPager.getCurrentItem() + 1;
                if (nextItem >= items.size()) {
                    nextItem = 0;
                }
                viewPager.setCurrentItem(nextItem);
            }
        }
    };
    public float density;

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        DisplayMetrics displayMetrics = ResourceProvider.getInstance().getDisplayMetrics2();
        this.density = displayMetrics.density;

        // Inflating with this as root attaches the layout and returns the carousel itself, so the
        // transparent background applies to this view.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.bpt, this);
        rootView.setBackgroundColor(Color.TRANSPARENT);

        viewPager = (ScrollControlViewPager) rootView.findViewById(R.id.mee);

        // Writes four private fields declared in the pager's superclass. Three are scaled by
        // density (2, 20 and 1 dp, so at density 3 they become 6, 60 and 3 pixels), and one is set
        // to 2. A missing field or denied access is printed, the remaining writes are skipped, and
        // the pager keeps its defaults.
        try {
            // Tune private fields of the pager's superclass by reflection
            Field twoDpField = viewPager.getClass().getSuperclass()
                    .getDeclaredField(CryptoTables.tableL.decode(new byte[]{},new byte[]{86,120}));
            twoDpField.setAccessible(true);
            twoDpField.set(viewPager, (int) (density * 2));

            Field twentyDpField = viewPager.getClass().getSuperclass()
                    .getDeclaredField(CryptoTables.tableL.decode(new byte[]{},new byte[]{}));
            twentyDpField.setAccessible(true);
            // The cast truncates, so density 2.625 gives 52 rather than 52.5.
            twentyDpField.set(viewPager, (int) (density * 20));

            Field oneDpField = viewPager.getClass().getSuperclass()
                    .getDeclaredField(CryptoTables.tableL.decode(new byte[]{},new byte[]{}));
            oneDpField.setAccessible(true);
            oneDpField.set(viewPager, (int) (density * 1));

            Field fixedValueField = viewPager.getClass().getSuperclass()
                    .getDeclaredField(CryptoTables.tableL.decode(new byte[]{},new byte[]{}));
            fixedValueField.setAccessible(true);
            fixedValueField.set(viewPager, 2);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        dotContainer = (LinearLayout) rootView.findViewById(R.id.fav);

        viewPager.addOnPageChangeListener(new CarouselPageListener(this));

        adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
    }

    /**
     * Paging stays off in fullscreen even when flag is true; this is a no-op before the pager
     * exists.
     */
    private void setPagingEnable(boolean flag) {
        if (viewPager == null) return;
        viewPager.setPagingEnabled(flag && !fullscreen);
    }

    /**
     * Enables only the dot at position and disables the rest; a position outside the dot range
     * leaves every dot disabled.
     */
    private void setSelectedDot(int position) {
        int count = dotContainer.getChildCount();
        int i = 0;
        while (i < count) {
            dotContainer.getChildAt(i).setEnabled(position == i);
            i++;
        }
    }

    @Override
    public void onChanged(boolean flag) {
        visible = flag;
        int i = 0;
        if (visible && !items.isEmpty()) {
            i = 0;
        } else {
            i = 8;
        }
        setVisibility(i);
    }

    public void addItem(SortableItem item) {
        // Items with no view, or already present by equals, are ignored.
        if (item.view == null || items.contains(item)) return;

        View realView = item.view;

        ViewGroup pageContainer = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.bga, null);
        pageContainer.addView(realView);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) realView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Centres the view at its natural size inside the container, whatever size it had before.
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        realView.setLayoutParams(params);

        // From here item.view refers to the container, so the pager's pages are the containers.
        item.view = pageContainer;
        items.add(item);
        // Sorting by SortableItem's natural order can place the new item before existing pages;
        // POSITION_NONE in the adapter makes the pager rebuild all pages after the notify.
        Collections.sort(items);

        adapter.notifyDataSetChanged();
        refreshState();

        // With several items and no pause, a pending step is replaced by a fresh one timed from
        // currentIndex; otherwise the pager resets to page 0 with its dot selected before
        // scheduling.
        if (items.size() > 1 && !paused) {
            if (autoPlayHandler.hasMessages(1)) {
                autoPlayHandler.removeMessages(1);
                scheduleNext();
            } else {
                viewPager.setCurrentItem(0);
                setSelectedDot(0);
                scheduleNext();
            }
        }
    }

    /**
     * Mode 1 sizes the pager to 118x189 dp and freezes it. Any other value sizes it to 83x108 dp,
     * shows dots and paging only for more than one item, and restarts auto-play.
     */
    public void setSizeMode(int mode) {
        if (viewPager == null) return;

        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        if (mode == 1) {
            params.width = ScreenUtils.dpToPixelsRounded(118.0f);
            params.height = ScreenUtils.dpToPixelsRounded(189.0f);
        } else {
            params.width = ScreenUtils.dpToPixelsRounded(83.0f);
            params.height = ScreenUtils.dpToPixelsRounded(108.0f);
        }
        viewPager.setLayoutParams(params);

        if (mode == 1) {
            // fullscreen is set before the helpers below, which read it.
            fullscreen = true;
            setDotsVisible(false);
            setPagingEnable(false);
            stopAutoPlay();
        } else {
            fullscreen = false;
            setDotsVisible(items.size() > 1);
            setPagingEnable(items.size() > 1);
            startAutoPlay();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch-down, the parent is asked not to intercept, so swipes stay with this pager
        // for the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * With a step already pending, or fewer than two items, it returns before clearing paused.
     */
    public void startAutoPlay() {
        if (autoPlayHandler.hasMessages(1)) return;
        if (items.size() <= 1) return;
        paused = false;
        scheduleNext();
    }

    public void stopAutoPlay() {
        // paused is set even when no step is pending, which also blocks scheduling from addItem.
        paused = true;
        if (!autoPlayHandler.hasMessages(1)) return;
        autoPlayHandler.removeMessages(1);
    }

    public final void scheduleNext() {
        if (fullscreen || paused) return;
        int level = items.get(currentIndex).level;
        // The delay is level times 1000 ms, so level 3 waits 3 s; items must be non-empty and
        // currentIndex in range, or get throws.
        autoPlayHandler.sendEmptyMessageDelayed(1, level * 1000);
    }

    /**
     * Recomputes paging, visibility and dots from the item count; with no items, it also drops
     * every pending handler message.
     */
    public final void refreshState() {
        setPagingEnable(items.size() > 1);
        int visibility = 8;
        if (visible && !items.isEmpty()) {
            visibility = 0;
        }
        setVisibility(visibility);

        if (items.size() == 0) {
            autoPlayHandler.removeCallbacksAndMessages(null);
        }
        if (items.size() <= 1) {
            setDotsVisible(false);
            return;
        }
        setDotsVisible(true);

        int count = dotContainer.getChildCount();
        // diff is dots minus items: 2 dots and 5 items give -3, so the loop runs from -3 up to 0
        // and adds three dots. A positive diff removes dots from the end.
        int diff = count - items.size();
        if (diff < 0) {
            for (int i = diff; i < 0; i++) {
                View dot = new View(context);
                dot.setBackgroundResource(R.drawable.ccz);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ScreenUtils.dpToPixelsRounded(4.0f),
                        ScreenUtils.dpToPixelsRounded(4.0f));
                params.setMarginEnd(ScreenUtils.dpToPixelsRounded(4.0f));
                // New dots start disabled, so none looks selected until setSelectedDot runs.
                dot.setEnabled(false);
                dot.setLayoutParams(params);
                dotContainer.addView(dot);
            }
        } else if (diff > 0) {
            while (dotContainer.getChildCount() > items.size()) {
                dotContainer.removeViewAt(dotContainer.getChildCount() - 1);
            }
        }
    }

    public final void setDotsVisible(boolean flag) {
        if (dotContainer == null) return;
        // Dots stay hidden in fullscreen whatever flag says.
        dotContainer.setVisibility((flag && !fullscreen) ? 0 : 8);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing all messages stops auto-play steps from reaching a detached pager; a later
        // startAutoPlay or addItem schedules again.
        autoPlayHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Unlike onChanged, this also reruns refreshState.
     */
    public void setShow(boolean flag) {
        visible = flag;
        refreshState();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Static access to the private setSelectedDot for code outside this class.
     */
    public static void selectDot(CarouselView carousel, int index) {
        carousel.setSelectedDot(index);
    }

    /**
     * Pages are the containers stored in items; the adapter only attaches and detaches them.
     */
    public class PageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = items.get(position).view;
            // A view that already has a parent is not added again, because addView throws for a
            // child that has a parent.
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so the
            // new sort order is picked up.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
