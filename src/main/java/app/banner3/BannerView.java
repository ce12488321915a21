/*
 * Shows an auto-scrolling image banner: a rounded frame hosting a BannerViewPager whose adapter
 * reports an effectively endless page count, so items repeat by position modulo list size.
 * setBannerData installs the list and starts play. A Handler runs autoPlayTask every interval
 * milliseconds to advance one page, and setPlaying starts or stops it in response to touches,
 * visibility and detachment. Touches also switch an enclosing ImprovedSwipeLayout's refresh off
 * during horizontal drags, and BannerPageChangeListener passes page selections on to the listener
 * fields.
 */
package app.banner3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.main.GameItem;
import app.res.ResourceProvider;
import app.session.ImprovedSwipeLayout;
import app.ui.listeners2.BannerItemCallback;
import app.util.DrawableFactory;
import app.util3.ScreenUtils;
import app.widget.BannerViewPager;
import app.widget.FixedDurationScroller;
import app.widget.RoundRectFrame;
import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends RoundRectFrame
{

    public Context context;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view; in this class only autoPlayTask is posted, which is why play is stopped with
     * removeCallbacksAndMessages(null).
     */
    public Handler handler = new Handler();
    /**
     * Delay in milliseconds between automatic page advances; the constructor sets it to 5000.
     */
    public int interval;
    /**
     * True while an autoPlayTask is pending; setPlaying keeps it in step with the handler queue.
     */
    public boolean playing;
    /**
     * When false, setPlaying does nothing, so the current play state stays as it is.
     */
    public boolean autoPlayEnabled = true;
    public BannerViewPager viewPager;
    public List<GameItem> data = new ArrayList<>();
    public BannerAdapter adapter;
    public BannerListener listener;
    public NickNameListener nickNameListener;
    public OnItemClickListener itemClickListener;
    public BannerItemCallback pageScrollListener;
    /**
     * Touch points from the previous and current event; ACTION_MOVE compares them step by step to
     * decide whether a drag is mostly horizontal.
     */
    public float previousX;
    public float previousY;
    public float currentX;
    public float currentY;
    /**
     * Nearest ancestor swipe-refresh layout, found lazily by setRefreshEnable and cleared on
     * detach.
     */
    public ImprovedSwipeLayout refreshLayout;

    /**
     * Advances one page without animation and posts itself again; clearing the queue first keeps
     * at most one pending task, so repeated runs never stack up.
     */
    public Runnable autoPlayTask = new Runnable()
    {
        @Override
        public void run()
        {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, (long) interval);
        }
    };

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        interval = 5000;
        setWillNotDraw(false);
        setRadius(ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.kp));

        viewPager = new BannerViewPager(this.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(viewPager, layoutParams);

        // Finds a ViewPager field by reflection, using a name rebuilt from the bytes below, and
        // sets a FixedDurationScroller into it. If the field is missing or not accessible, the
        // exceptions are swallowed and the pager keeps its default behaviour.
        try
        {
            // the field name is stored XOR-encoded
            byte[] fieldName = {-24, -124, -26, -91, -22, -69, -23, -78, -9};
            byte[] key = {-123, -41};
            for (int i = 0, j = 0; i < fieldName.length; i++, j++)
            {
                if (j >= key.length)
                {
                    j = 0;
                }
                // Byte i of the name is XORed with key[i % 2].
                fieldName[i] ^= key[j];
            }
            Field mScroller = ViewPager.class.getDeclaredField(new String(fieldName, StandardCharsets.UTF_8));
            mScroller.setAccessible(true);

            FixedDurationScroller scroller = new FixedDurationScroller(
                    viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e)
        {
        } catch (IllegalArgumentException e)
        {
        } catch (IllegalAccessException e)
        {
        }

        // The listener keeps this view and reads its data, viewPager and listener fields on every
        // page selection.
        viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));
    }

    /**
     * On first use, walks up the parent chain to the nearest ImprovedSwipeLayout and caches it; if
     * there is none, nothing happens and the walk repeats on the next call. A layout that is
     * currently refreshing is never toggled, so an in-progress refresh is not disturbed.
     */
    private void setRefreshEnable(boolean enable)
    {
        if (refreshLayout == null)
        {
            ViewParent parent = this;
            while (parent != null)
            {
                parent = parent.getParent();
                if (parent instanceof ImprovedSwipeLayout)
                {
                    refreshLayout = (ImprovedSwipeLayout) parent;
                    if (!refreshLayout.isRefreshing())
                    {
                        refreshLayout.setRefreshEnable(enable);
                        refreshLayout.setEnabled(enable);
                    }
                    return;
                }
            }
        } else if (!refreshLayout.isRefreshing())
        {
            refreshLayout.setRefreshEnable(enable);
            refreshLayout.setEnabled(enable);
        }
    }

    /**
     * Down disables refresh, records the point and stops play. Move compares only this step's
     * distances: a horizontal step (for example dx 12, dy 5) disables refresh and stops play,
     * while a vertical or equal step re-enables refresh. Up or cancel re-enables refresh and
     * restarts play. The event always goes on to the superclass, so the pager still scrolls.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                setRefreshEnable(false);
                previousX = ev.getX();
                previousY = ev.getY();
                setPlaying(false);
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                currentY = ev.getY();
                boolean isHorizontal = Math.abs(currentX - previousX) > Math.abs(currentY - previousY);
                previousX = currentX;
                previousY = currentY;
                if (isHorizontal)
                {
                    setRefreshEnable(false);
                    setPlaying(false);
                } else
                {
                    setRefreshEnable(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setRefreshEnable(true);
                // setPlaying(true) only starts play when the adapter reports more than two pages,
                // so a single-item banner stays still after a touch.
                if (!playing)
                    setPlaying(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    public int getDataSize()
    {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stopping play removes pending callbacks, so nothing keeps advancing a pager off screen.
        // The cached refresh layout is dropped because the view may be attached again under a
        // different parent.
        setPlaying(false);
        refreshLayout = null;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility)
    {
        // Changes to the visibility of this view or an ancestor drive play: VISIBLE starts it,
        // INVISIBLE or GONE stops it.
        switch (visibility)
        {
            case View.VISIBLE:
                this.setPlaying(true);
                break;
            case View.INVISIBLE:
            case View.GONE:
                this.setPlaying(false);
                break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility)
    {
        // Same rule for the window's visibility, for example when the whole window is hidden.
        switch (visibility)
        {
            case View.VISIBLE:
                this.setPlaying(true);
                break;
            case View.INVISIBLE:
            case View.GONE:
                this.setPlaying(false);
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setBannerData(List<GameItem> data)
    {
        // A null or empty list is ignored and the old banner stays. Play stops before the new
        // adapter is set and restarts for two or more items; with exactly one item, paging on the
        // pager is turned off.
        if (data != null && !data.isEmpty() && viewPager != null)
        {
            setPlaying(false);
            this.data = data;
            adapter = new BannerAdapter(data);
            viewPager.setAdapter(adapter);
            // Starting at pager item 0 makes the first list item show first through the adapter's
            // modulo mapping.
            viewPager.setCurrentItem(0);
            if (this.data.size() > 1)
            {
                setPlaying(true);
            } else if (this.data.size() == 1)
            {
                viewPager.setPagingEnabled(false);
            }
        }
    }

    public void setListener(BannerListener listener)
    {
        this.listener = listener;
    }

    public void setMoveToChangeNickName(NickNameListener arg1)
    {
        nickNameListener = arg1;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public void setOnPageScroll(BannerItemCallback pageScrollListener)
    {
        this.pageScrollListener = pageScrollListener;
    }

    /**
     * Synchronized on the view, so concurrent callers change the state one at a time. Starting
     * needs no play in progress, an adapter and a count above 2. With two or more items, getCount
     * is Integer.MAX_VALUE, so any multi-item list qualifies, while a single item (count 1) never
     * auto-plays.
     */
    public synchronized void setPlaying(boolean playing)
    {
        if (autoPlayEnabled)
        {
            if (!this.playing && playing && adapter != null && adapter.getCount() > 2)
            {
                handler.postDelayed(autoPlayTask, (long) interval);
                this.playing = true;
            } else if (this.playing && !playing)
            {
                // Clears every pending message on this handler, not only autoPlayTask.
                handler.removeCallbacksAndMessages(null);
                this.playing = false;
            }
        }
    }

    /**
     * Declares no methods; BannerPageChangeListener casts the instance to ListenerAdapter to reach
     * its BannerView2.
     */
    public interface BannerListener
    {
    }

    /**
     * Declares no methods; BannerPageChangeListener casts the instance to
     * GameBannerCard.BannerTitleListener to show titles.
     */
    public interface NickNameListener
    {
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, int position, Bitmap bitmap);
    }

    /**
     * Makes a list of two or more items look endless by reporting Integer.MAX_VALUE pages and
     * mapping each pager position to position % size.
     */
    public class BannerAdapter extends PagerAdapter
    {
        public List<GameItem> items = new ArrayList<>();

        public BannerAdapter(List<GameItem> items)
        {
            this.items = items;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getCount()
        {
            // Example: 3 items give Integer.MAX_VALUE pages and page 7 shows item 1; 1 item gives
            // exactly 1 page; a null list gives 0.
            return (items == null) ? 0 : ((items.size() < 2) ? items.size() : Integer.MAX_VALUE);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position)
        {
            // Each page gets a freshly inflated view, which is also the page object: destroyItem
            // removes it from the container, and isViewFromObject compares by identity.
            View view = View.inflate(context, R.layout.bex, null);
            GameItem gameItem = items.get(position % (items.size()));
            if (gameItem != null && view != null)
            {
                View labelBackground = view.findViewById(R.id.exd);
                SafeImageView labelIcon = view.findViewById(R.id.exc);
                TextView labelText = (LMTextView) view.findViewById(R.id.label_txt);
                GameItem.LabelInfo info = gameItem.getLabelInfo();
                // The label shows only for a valid style with labelStyle 1; every other case hides
                // the label background.
                if (info != null && info.isStyleValid())
                {
                    if (info.labelStyle == 1)
                    {
                        labelBackground.setVisibility(VISIBLE);
                        int backgroundColor;
                        // A colour that fails to parse falls back to a fixed colour string rebuilt
                        // below, so a bad colour does not break the page.
                        try
                        {
                            backgroundColor = Color.parseColor(info.color);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            // the fallback color is stored XOR-encoded
                            byte[] fallbackColor = {65, 10, 91, 3, 82, 3, 82, 3, 82};
                            byte[] key = {98, 51};
                            for (int i = 0, j = 0; i < fallbackColor.length; i++, j++)
                            {
                                if (j >= key.length)
                                {
                                    j = 0;
                                }
                                // Byte i of the colour string is XORed with key[i % 2].
                                fallbackColor[i] ^= key[j];
                            }
                            backgroundColor = Color.parseColor(new String(fallbackColor, StandardCharsets.UTF_8));
                        }
                        // The same 8 dp radius is used for all four corners of the label
                        // background.
                        float radius = ScreenUtils.dpToPixelsRounded(8f);
                        Drawable bgDrawable = DrawableFactory.createSolidRounded(radius,radius,radius,radius,backgroundColor);
                        labelBackground.setBackground(bgDrawable);
                        // info.text is loaded as the icon image URL; an empty value hides the
                        // icon, and an empty subText likewise hides the label text.
                        if (TextUtils.isEmpty(info.text)) labelIcon.setVisibility(GONE);
                        else
                        {
                            labelIcon.setVisibility(VISIBLE);
                            labelIcon.loadUrlWithFallback(info.text, 0);
                        }
                        if (TextUtils.isEmpty(info.subText)) labelText.setVisibility(GONE);
                        else
                        {
                            labelText.setVisibility(VISIBLE);
                            labelText.setText(info.subText);
                        }
                    } else
                    {
                        labelBackground.setVisibility(GONE);
                    }
                } else
                {
                    labelBackground.setVisibility(GONE);
                }
            }
            // The main image is bound outside the label block, so every page loads it whatever its
            // label settings.
            SafeImageView imageView = view.findViewById(R.id.cpk);
            imageView.setIsVisibleToUser(true);
            imageView.loadUrlWithFallback(gameItem.imageUrl, 0);
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    if (itemClickListener != null)
                    {
                        // Reports position % items.size(), the index into the data list, rather
                        // than the endless pager position, along with the image view's drawing
                        // cache.
                        itemClickListener.onItemClick(v, position % items.size(), imageView.getDrawingCache());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            return (view == object);
        }
    }
}
