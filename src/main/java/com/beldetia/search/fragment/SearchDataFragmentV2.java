/*
 * Fragment screen that shows a horizontal strip of users above a tabbed pager with one nested page
 * per tag. The view is inflated once, and all listeners are wired there. A refresh runnable is
 * then posted on the swipe layout. requestData sends two HTTP requests, a nearby-users request
 * carrying the last known location and an item-list request. Each request is sent only while the
 * presenter's lock is non-null. onSearchDataLoaded fills the strip and onTagsLoaded builds the
 * pager pages. onRefresh reports whichever strip items are on screen to StatsReporter.
 */
package com.beldetia.search.fragment;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.PagerView;
import app.widget.ShapeImageView;

import app.countdown.TabStripView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.search.adapter.SearchPagerAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.livechat.TimedRefreshFragment;

import app.callback2.CallbackState;
import app.callback2.FirstCallback;
import app.callback2.SecondCallback;

import codec.StringDecoder;
import app.location.LocationService;
import app.request9.ItemListRequest;
import app.request9.NearbyRequest;

import app.ads.query.StateGate;

import app.util.StatsReporter;

import strings.Decoders;

import app.search.SearchDataOffsetListener;
import app.search.SearchDataPageScrollListener;
import app.search.SearchDataPageSelectListener;
import app.search.SearchDataRefreshListener;
import app.search.SearchDataRefreshRunnable;
import app.search.SearchDataScrollListener;
import app.search.SearchDataTabSelectListener;

import model.SearchItem;
import app.listdetail.TagItem;

import app.callbacks.SearchFragmentCallbacks;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements SearchFragmentCallbacks, so onRefresh and setupContent are called through that
 * interface as well as by this class's own flow.
 */
public class SearchDataFragmentV2 extends TimedRefreshFragment implements SearchFragmentCallbacks {

    /* Header Elements */
    public SwipeRefreshLayout swipeRefreshLayout;
    public LMTextView titleText;
    public RecyclerView recyclerView;
    public TabStripView tabStrip;
    public ShapeImageView badgeView;
    public PagerView viewPager;


    /**
     * Built in onCreate from mainHandler2 and this fragment; requestData reads its lock field and
     * skips a request whenever it is null.
     */
    public StateGate presenter;

    /**
     * Main-looper handler shared with the presenter; onDestroy clears every pending callback and
     * message on it so queued work does not reach a destroyed fragment.
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());

    /* Tag Page */
    public final List<SearchTagDataFragment> tagFragments = new ArrayList<>();
    /**
     * Created once in onCreateView; onTagsLoaded fills its tabs and fragments before handing it to
     * the pager.
     */
    public SearchPagerAdapter pagerAdapter;

    /* Pager List */
    public List<TagItem> tagList = new ArrayList<>();
    public int pendingIndex;
    public boolean firstLoad = true;
    /** Set while the list rests (idle, or at its end), so a side swipe may close the search. */
    public boolean autoRefresh;
    /**
     * Only the tab at this index ever shows a badge in updateTabBadge.
     */
    public static final int DEFAULT_POSITION = 0;


    /* Active Page */
    public SearchActiveUserAdapter activeUserAdapter;
    /**
     * Items from the latest nearby response; onRefresh maps the strip's adapter positions into
     * this list and skips any position past its end.
     */
    public ArrayList<SearchItem> items;


    /* Life Cycle Callback */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView attaches the listeners that go through this
        // presenter.
        presenter = new StateGate(mainHandler2, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only the first time; later calls return the cached contentView, so
        // listeners and adapters are never attached twice.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.cty, container, false);
            swipeRefreshLayout = contentView.findViewById(R.id.isz);
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setOnRefreshListener(new SearchDataRefreshListener(this));
            final AppBarLayout appBarLayout = contentView.findViewById(R.id.kt);
            titleText = contentView.findViewById(R.id.ldx);
            recyclerView = contentView.findViewById(R.id.ibu);
            tabStrip = contentView.findViewById(R.id.iua);
            viewPager = contentView.findViewById(R.id.iue);

            if (viewPager != null) {
                // Swiping between pages is turned off, so pages change only through the tab strip
                // and code.
                viewPager.setPagingEnabled(false);
            }
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            // The active-user strip scrolls sideways.
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            activeUserAdapter = new SearchActiveUserAdapter();
            recyclerView.setAdapter(activeUserAdapter);
            appBarLayout.addOnOffsetChangedListener(new SearchDataOffsetListener(this));
            tabStrip.setOnPageChangeListener(new SearchDataPageScrollListener(this));
            // Uses the child fragment manager because the tag pages are fragments nested inside
            // this one.
            pagerAdapter = new SearchPagerAdapter(getChildFragmentManager());
            viewPager.addOnPageChangeListener(new SearchDataPageSelectListener(this));
            recyclerView.addOnScrollListener(new SearchDataScrollListener(this));
            tabStrip.setOnTabClickListener(new SearchDataTabSelectListener(this));
            // Posted rather than run inline, so the first refresh starts after onCreateView has
            // returned the view.
            swipeRefreshLayout.post(new SearchDataRefreshRunnable(this));
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops everything queued on this handler, whatever its
        // token.
        mainHandler2.removeCallbacksAndMessages(null);
    }

    /* Request API */
    public static void requestData(SearchDataFragmentV2 fragment) {
        // The lock is read before each request; a null lock sends nothing.
        final CallbackState locked = (CallbackState) fragment.presenter.lock;
        if (locked != null) {
            final Location location = LocationService.instance.lastLocation();
            System.currentTimeMillis();
            final NearbyRequest nearbyRequest = new NearbyRequest(location, new FirstCallback(locked));
            HttpManager.getInstance().execute(nearbyRequest);
        }
        // Read again, so the second request depends on the lock's state after the first was
        // queued.
        final CallbackState locked2 = (CallbackState) fragment.presenter.lock;
        if (locked2 != null) {
            System.currentTimeMillis();
            final ItemListRequest itemListRequest = new ItemListRequest(new SecondCallback(locked2));
            HttpManager.getInstance().execute(itemListRequest);
        }
    }

    /* ============== Report Visible Active Users ============== */

    @Override
    public void onRefresh(final StatsReporter statsReporter) {
        List<SearchItem> visibleItems;
        // With no strip or no loaded items, visibleItems stays null and nothing is reported.
        if (recyclerView == null || items == null || items.isEmpty()) {
            visibleItems = null;
        } else {
            visibleItems = new ArrayList<>();
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int firstVisibleItem = 0;
            int lastVisibleItem = 0;
            if (layoutManager instanceof LinearLayoutManager) {
                // Returns RecyclerView.NO_POSITION (-1) when no child is laid out; the range check
                // below then skips the loop.
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                final int[] firstPositions = new int[2];
                final int[] lastPositions = new int[2];
                ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                // Reads only the first two spans and takes the smaller value from each pair. For
                // example, first {4,3} and last {9,8} give the range 3 to 8.
                firstVisibleItem = Math.min(firstPositions[0], firstPositions[1]);
                lastVisibleItem = Math.min(lastPositions[0], lastPositions[1]);
            }
            final Rect rect = new Rect();
            recyclerView.getGlobalVisibleRect(rect);
            if (firstVisibleItem >= 0 && lastVisibleItem >= firstVisibleItem) {
                for (int i = firstVisibleItem; i <= lastVisibleItem; ++i) {
                    // Guards against adapter positions beyond the items list, for example while a
                    // new result is still binding.
                    if (i < items.size()) {
                        final View itemView = layoutManager.findViewByPosition(i);
                        // Counts only positions that still have an attached view set to VISIBLE.
                        if (itemView != null && itemView.getVisibility() == View.VISIBLE) {
                            visibleItems.add(items.get(i));
                        }
                    }
                }
            }
        }
        if (visibleItems != null && visibleItems.size() > 0) {
            for (int i = 0; i < visibleItems.size(); ++i) {
                final SearchItem data = visibleItems.get(i);
                // XOR-decode the string constant
                byte[] encoded = {};
                byte[] key = {-91, 124};
                int byteIndex = 0;
                int keyIndex = 0;
                while (byteIndex < 23) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[byteIndex] ^= key[keyIndex];
                    byteIndex++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Each visible item is reported separately, with its own report fields and the
                // decoded label.
                StatsReporter.report(data.reportId, data.reportName, data.reportType, data.reportExtra, new String(encoded, charset), 11, true);
            }
        }
    }

    @Override
    public void setupContent() {
        // XOR-decode the string constant
        byte[] encoded = {};
        byte[] key = {33, 43};
        int length = encoded.length;
        int keyLength = key.length;
        int byteIndex = 0;
        int keyIndex = 0;
        // The key index wraps to 0 on reaching the key length, so the two-byte key repeats across
        // the whole array.
        while (byteIndex < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[byteIndex] ^= key[keyIndex];
            byteIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // pageKey is an inherited field; setupContent only fills it with the decoded text.
        pageKey = new String(encoded, charset);
    }

    public final void updateTabBadge(final int index, final int count) {
        // Returns quietly when the strip has no view at this index.
        final View customView = tabStrip.getTabView(index);
        if (customView != null) {
            // The badgeView field is overwritten on each call with the badge of the tab last
            // looked up.
            badgeView = customView.findViewById(R.id.end);
            if (badgeView != null) {
                if (index == DEFAULT_POSITION) {
                    badgeView.setVisibility(View.VISIBLE);
                    // count goes to setImageResource, so it must hold a drawable resource id.
                    badgeView.setImageResource(count);
                } else {
                    // Any tab other than DEFAULT_POSITION has its badge removed from layout.
                    badgeView.setVisibility(View.GONE);
                }
            }
        }
    }

    /* ============== Request API Response ============== */


    public void onSearchDataLoaded(NearbyRequest.ResultList data) {
        // A null result hides both the title and the strip.
        if (data == null) {
            titleText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter and items share the same result, so onRefresh's positions line up with
            // what the strip shows.
            activeUserAdapter.dataSource = data;
            items = data.items;
            // Hands off to the inherited scheduleRefresh with true.
            scheduleRefresh(true);
        }
    }

    /**
     * Init Tab Fragments
     * @param data tab list data
     */
    public void onTagsLoaded(ItemListRequest.ItemList data) {
        // Pages are built only once. Any later response is ignored, but an empty or null first
        // response leaves the list empty, so a later call can still build them.
        if (!tagFragments.isEmpty()) {
            return;
        }
        if (data != null && !data.items.isEmpty()) {
            tagList.clear();
            tagList.addAll(data.items);
            for (int i = 0; i < data.items.size(); ++i) {
                SearchTagDataFragment fragment = new SearchTagDataFragment();
                Bundle bundle = new Bundle();
                byte[] encodedKey = {};
                StringDecoder decoder = Decoders.decoder;
                // Each page gets three ints under decoded keys: the parsed tag id, its index, and
                // its index plus 91. For example, the third tag gets 2 and 93.
                bundle.putInt(decoder.decode(encodedKey, new byte[]{}), app.async.pool.ParamEncoder.parseInt(data.items.get(i).id));
                bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), i);
                bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), i + 91);
                fragment.setArguments(bundle);
                tagFragments.add(fragment);
            }
            // Without an adapter the fragments are still created but never shown.
            if (pagerAdapter != null) {
                pagerAdapter.tabs = data.items;
                pagerAdapter.fragments = tagFragments;
                viewPager.setAdapter(pagerAdapter);
                // The tab strip is bound after the pager has its adapter, so it can read the new
                // pages.
                tabStrip.setViewPager(viewPager);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (activeUserAdapter != null) {
            // Rebinding every strip row lets them pick up resources for the new configuration.
            activeUserAdapter.notifyDataSetChanged();
        }
    }
}
