/*
 * Shows a horizontally snapping RecyclerView of chart pages as an endless loop, with a page
 * indicator kept in step with the selected page. The adapter is given a long run of positions and
 * the view starts near its middle, so real page numbers are recovered with `% itemCount`.
 * Selection flows in from three places: snapping through SnapPositionHelper, programmatic jumps
 * through setDefaultItem or setSelectItem, and clicks through reportClick. All three end in
 * onPageSelected, which moves the indicator and forwards the page to an outside listener.
 * setNewLiveEndData resizes the loop from a CacheInfo and sets the fraction string that click
 * events are reported with.
 */
package chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.banner.PageIndicatorView;
import app.offline.CacheInfo;

import com.beldetia.live.activity.uplivend.NewUpLiveEndAdpater;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import animation2.TaskRunnable;

import app.util.LocaleUtils;

import app.session.ApiClient;

public class LoopCarouselView extends FrameLayout implements RadarChartView.OnRadarTextClickListener, ViewPager.OnPageChangeListener, RadarChartView.OnRadarAnimationEndListener {
    public static final String startColor;
    public static final String endColor;

    static {
        // Both color strings are decoded once when the class loads; the constructor passes them to
        // Color.parseColor, which throws IllegalArgumentException if a string is not a color it
        // accepts.
        startColor = decode(new byte[]{33, 46, 70, 92, 68, 92, 68, 92, 68}, new byte[]{2, 26});
        endColor = decode(new byte[]{(byte) 218, (byte) 241, (byte) 201, (byte) 135, (byte) 201, (byte) 135, (byte) 191}, new byte[]{(byte) 249, (byte) 193});
    }

    public RecyclerView recyclerView;
    public SnapPositionHelper snapHelper;
    public NewUpLiveEndAdpater adapter;
    public PageIndicatorView indicator;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public RadarChartView.OnRadarAnimationEndListener radarEndListener;
    /**
     * Read by CarouselLayoutManager, which allows horizontal scrolling only while this is false;
     * it starts true and is cleared only by setNewLiveEndData.
     */
    public boolean scrollEnabled = true;
    public String fraction = "";
    /**
     * itemCount is the number of real pages in one loop cycle, and every modulo on positions uses
     * it; repeatMode is the page index the carousel is placed on when it is set up.
     */
    public int itemCount = 8;
    public int repeatMode = 1;

    public LoopCarouselView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(getContext(), R.layout.crd, this);
        indicator = findViewById(R.id.gwc);
        int startArgb = Color.parseColor(startColor);
        int endArgb = Color.parseColor(endColor);
        // The indicator keeps each color both as a field and in a Paint, so both have to be set.
        indicator.normalColor = startArgb;
        indicator.normalPaint.setColor(startArgb);
        indicator.selectedColor = endArgb;
        indicator.selectedPaint.setColor(endArgb);
        recyclerView = findViewById(R.id.gwt);
        // On a right-to-left locale the layout is reversed, so the loop runs the other way.
        recyclerView.setLayoutManager(new CarouselLayoutManager(this, getContext(), RecyclerView.HORIZONTAL, LocaleUtils.isRtlLayout()));
        // The snap helper reports each snap back to this view as a page selection.
        snapHelper = new SnapPositionHelper(this);
        snapHelper.attachToRecyclerView(recyclerView);
        adapter = new NewUpLiveEndAdpater(itemCount, 500);
        indicator.setItemCount(itemCount);
        adapter.clickListener = this;
        adapter.animationEndListener = this;
        recyclerView.setAdapter(adapter);
        // Starts on page repeatMode (1 by default), placed near the middle of the looping
        // positions so the user can scroll either way.
        setDefaultItem(toLoopPosition(repeatMode));
    }

    // XOR-decodes data with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // j walks the key and wraps to 0 at its end, so a short key repeats over longer data; data
        // is overwritten in place.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    public static void resetPosition(LoopCarouselView loopCarouselView) {
        // Jumps back to page 0 of the current cycle, then tells the radar listener, if any, that
        // its animation has ended.
        loopCarouselView.setDefaultItem(loopCarouselView.toLoopPosition(0));
        RadarChartView.OnRadarAnimationEndListener listener = loopCarouselView.radarEndListener;
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    private void setDefaultItem(int i) {
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return;
        }
        SnapPositionHelper helper = snapHelper;
        if (helper != null) {
            // The helper's stored position must match the jump, because setSelectItem measures its
            // offsets from it.
            helper.position = i;
        }
        rv.scrollToPosition(i);
        // Only the page index within one cycle is reported, not the raw adapter position.
        onPageSelected(i % itemCount);
    }

    private void setSelectItem(int i) {
        RecyclerView rv = recyclerView;
        if (rv == null) {
            return;
        }
        SnapPositionHelper helper = snapHelper;
        if (helper == null) {
            return;
        }
        int currentPos = helper.position;
        int remainder = currentPos % itemCount;
        // Moves within the current cycle to page i: with position 249 and itemCount 8 the
        // remainder is 1, so i = 4 scrolls to 252, and 252 % 8 = 4.
        rv.scrollToPosition((i - remainder) + currentPos);
        onPageSelected(i);
    }

    @Override
    public void onAnimationEnd() {
        // Waits one second after a radar animation ends before running the posted task.
        postDelayed(new TaskRunnable(this, 22), 1000);
    }

    public void selectStartItem() {
        NewUpLiveEndAdpater adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        int position = adapter.positionOf(4098);
        setSelectItem(position);
    }

    // Maps an index to a position near the middle of the looping list
    public final int toLoopPosition(int i) {
        // The result always has the remainder i, for i below itemCount: with itemCount 8, 250 % 8
        // = 2, so toLoopPosition(1) = 249, and 249 % 8 = 1; with itemCount 9, toLoopPosition(2) =
        // 245, and 245 % 9 = 2.
        int halfCount = 250;
        return (halfCount + i) - (halfCount % itemCount);
    }

    public void reportClick(int flag) {
        NewUpLiveEndAdpater adapter = this.adapter;
        if (adapter != null) {
            int i = adapter.positionOf(flag);
            setSelectItem(i);
        }
        // Every click first selects the page the adapter maps the flag to; only the flags listed
        // here also send an event, each with its own second code and the current fraction.
        switch (flag) {
            case 4101:
                ApiClient.report((byte) 2, (byte) 4, fraction);
                break;
            case 4102:
                ApiClient.report((byte) 2, (byte) 5, fraction);
                break;
            case 4103:
                ApiClient.report((byte) 2, (byte) 6, fraction);
                break;
            case 4104:
                ApiClient.report((byte) 2, (byte) 7, fraction);
                break;
            case 4105:
                ApiClient.report((byte) 2, (byte) 8, fraction);
                break;
            case 4100:
                ApiClient.report((byte) 2, (byte) 3, fraction);
                break;
        }
    }

    public String getFraction() {
        return this.fraction;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int i) {
        PageIndicatorView indicatorView = indicator;
        if (indicatorView != null) {
            indicatorView.setPosition(i);
            indicatorView.setVisibility(View.VISIBLE);
        }

        ViewPager.OnPageChangeListener listener = pageChangeListener;
        if (listener != null) {
            listener.onPageSelected(i);
        }
    }

    public void setNewLiveEndData(CacheInfo info) {
        if (info == null) {
            return;
        }

        NewUpLiveEndAdpater adapter = this.adapter;
        if (adapter == null) {
            return;
        }

        this.scrollEnabled = false;
        boolean z = info.enabled;
        // With enabled set, the loop holds 9 pages and starts on page 2; otherwise it holds 8 and
        // starts on page 1.
        this.itemCount = z ? 9 : 8;
        this.repeatMode = z ? 2 : 1;

        // A non-null meta adds one more page and moves the start to page 0, for example enabled
        // with meta gives 10 pages starting at 0.
        if (info.meta != null) {
            this.itemCount += 1;
            this.repeatMode = 0;
        }

        this.indicator.setItemCount(this.itemCount);

        // The jump uses the new itemCount, so the start position keeps the right remainder for the
        // resized loop.
        setDefaultItem(toLoopPosition(this.repeatMode));

        int count = this.itemCount;
        adapter.data = info;
        adapter.count = count;

        int version = info.version;
        long updatedAt = info.updatedAt;

        // The version picks the fraction string; version 6 also depends on updatedAt, and any
        // unknown version falls back to the default string.
        switch (version) {
            case 1:
                adapter.fraction = decode(new byte[]{59}, new byte[]{104, -15});
                break;
            case 2:
                adapter.fraction = decode(new byte[]{69, -73}, new byte[]{4, -100});
                break;
            case 3:
                adapter.fraction = decode(new byte[]{-111}, new byte[]{-48, -35});
                break;
            case 4:
                adapter.fraction = decode(new byte[]{-57, -96}, new byte[]{-123, -117});
                break;
            case 5:
                adapter.fraction = decode(new byte[]{37}, new byte[]{103, -46});
                break;
            case 6:
                if (updatedAt > 4) {
                    adapter.fraction = decode(new byte[]{-85}, new byte[]{-23, -11});
                } else {
                    adapter.fraction = decode(new byte[]{31}, new byte[]{92, 84});
                }
                break;
            default:
                adapter.fraction = decode(new byte[]{114}, new byte[]{49, 68});
                break;
        }

        adapter.notifyDataSetChanged();
        // Copying the adapter's fraction here lets reportClick send the same value the adapter was
        // given.
        this.fraction = this.adapter.fraction;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setRadarAnimationEnd(RadarChartView.OnRadarAnimationEndListener listener) {
        this.radarEndListener = listener;
    }

    public static class SnapPositionHelper extends PagerSnapHelper {
        public ViewPager.OnPageChangeListener listener;
        public int position;

        public SnapPositionHelper(ViewPager.OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // Stores the snap target so later relative jumps start from it, and forwards the raw
            // adapter position, which may be RecyclerView.NO_POSITION when no target is found.
            int i = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            position = i;
            ViewPager.OnPageChangeListener listener = this.listener;
            if (listener != null) {
                listener.onPageSelected(i);
            }
            return i;
        }
    }
}
