/*
 * Shows a vertical list of nearby users inside a home tab. It loads the first page from
 * HomePageRequester using the current gender filter and the last known location, and swaps the
 * adapter's items when a result arrives. Loading state goes out through loadingListener, which the
 * parent assigns, and request callbacks are posted to the fragment's handler before the adapter is
 * touched. A scene banner above the list is shown or hidden by the current user's level and
 * re-evaluated on each MainThreadEvent, which arrives after the view registers with le0.c_2.c() in
 * onCreateView. onRefresh reports each on-screen item to StatsReporter under logSource.
 */
package app.home2;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.aitools.listeners.CallbackDispatcher;
import app.callback5.BooleanCallback;
import app.home.tab.ResultCallback;
import app.location.LocationService;
import app.main.GridSpacingDecoration;
import app.model5.MainThreadEvent;
import app.session.UserManager;
import app.ui.listeners2.LocationRefreshTask;
import app.ui.listeners2.ScrollLoadListener;
import app.util.StatsReporter;
import app.util3.HandlerThreads;

import banner.SceneBannerView;

import com.beldetia.user.adapter.NearByUserListAdapter;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.plusme.live.R;

import gender.GenderState;

import home.DatabaseHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NearbyUsersFragment extends HomeTabChildBaseFragment {
    /**
     * Built once in the static block and shared by every instance: it is the source argument of
     * every stats report and the value setupContent assigns to pageKey.
     */
    public static final String logSource;
    public NearByUserListAdapter adapter;
    public BooleanCallback loadingListener;
    public HomePageRequester repository = new HomePageRequester();

    public RecyclerView recyclerView;
    public SceneBannerView sceneBanner;
    /**
     * Passed to the request and used to post callback work, so listener and adapter changes run on
     * the looper of the thread that created the fragment.
     */
    public Handler handler = new Handler();
    /**
     * Set back to 0 by every first-page load.
     */
    public int currentPage = 0;

    static {
        // XOR-decode the source tag
        byte[] data = {-11, 121, -28};
        byte[] key = {-73, 51};
        // Each data byte is XORed with the key byte at the same index modulo the key length; k
        // wraps to 0 once it reaches key.length.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        logSource = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Reloads when the adapter exists but holds no items. Otherwise, including before the adapter
     * exists, it reloads only if at least thirty minutes have passed since getLastShownTime(). For
     * example, last shown 45 minutes ago gives elapsed 2,700,000 ms, which is at least 1,800,000,
     * so loadFirstPage runs.
     */
    @Override
    public void showEmpty() {
        if (adapter != null && adapter.getItemCount() <= 0) {
            loadFirstPage();
        } else {
            long elapsed = System.currentTimeMillis() - getLastShownTime();
            long THIRTY_MINUTES_MS = 30 * 60 * 1000L;
            if (elapsed >= THIRTY_MINUTES_MS) {
                NearbyUsersFragment.this.loadFirstPage();
            }
        }
    }

    /**
     * Maps the shared GenderState gender to a GenderFilterType code. A null gender, ALL and any
     * value not listed all fall back to All.
     */
    public final int genderFilterType() {
        GenderConfig.GENDER gender = GenderState.getGender();
        if (gender == null) {
            return GenderFilterType.All.mType;
        }
        switch (gender) {
            case FEMALE:
                return GenderFilterType.Female.mType;
            case MALE:
                return GenderFilterType.Male.mType;
            case ALL:
                return GenderFilterType.All.mType;
        }
        return GenderFilterType.All.mType;
    }

    /**
     * Posts a LocationRefreshTask to the secondary thread and then requests page 0. The location
     * passed is whatever LocationService holds at the moment of the call.
     */
    public void loadFirstPage() {
        HandlerThreads.postSecondary(new LocationRefreshTask(this));
        setRefreshing2(true);
        currentPage = 0;

        int genderType = genderFilterType();
        repository.requestNearbyUsers(handler, false, 0, genderType, LocationService.instance.lastLocation(), new ResultCallback() {
            @Override
            public void onLoaded(final Object result) {
                // Both callbacks post to handler, so the listener and the adapter are changed on
                // the handler's thread whichever thread invokes them.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener hears that loading is over before the result is checked, so
                        // even a malformed or empty result stops the refresh indicator.
                        if (loadingListener != null) {
                            loadingListener.onResult(false);
                        }
                        // Each failed check returns early and leaves the adapter's current items
                        // as they were.
                        if (!(result instanceof HomePageRequester.LoadResult)) return;
                        HomePageRequester.LoadResult loadResult = (HomePageRequester.LoadResult) result;
                        if (loadResult.data == null) return;
                        hasMore = loadResult.hasMore;
                        List<DatabaseHelpers.Item> newItems = (List<DatabaseHelpers.Item>) loadResult.data;
                        if (newItems == null) return;
                        if (adapter == null) return;

                        // Replaces the whole list rather than appending, and copies hasMore so the
                        // adapter knows whether more pages exist.
                        adapter.items = newItems;
                        adapter.hasMore = hasMore;
                        adapter.notifyDataSetChanged();
                        scheduleRefresh(true);
                    }
                });
            }

            @Override
            public void onReset() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingListener != null) {
                            loadingListener.onResult(false);
                        }
                    }
                });
            }
        });

        setRefreshing2(false);
    }


    /**
     * High-level users get no banner. Others see it bound to the current user with a
     * CallbackDispatcher built with this fragment and 5. It does nothing before onCreateView has
     * found the banner view.
     */
    public final void refreshSceneBanner() {
        if (sceneBanner == null) return;
        boolean highLevel = UserManager.instance.getCurrentUser().isHighWealth();
        if (highLevel) {
            sceneBanner.setVisibility(View.GONE);
        } else {
            sceneBanner.setVisibility(View.VISIBLE);
            sceneBanner.bindUser(UserManager.instance.getCurrentUser(), new CallbackDispatcher(this, 5));
        }
    }

    public final void setRefreshing2(boolean loading) {
        if (loadingListener != null) loadingListener.onResult(loading);
    }


    /**
     * Rebuilds the name on every call with the same XOR loop used for logSource.
     */
    @Override
    public String getPageName() {
        byte[] data = {-47, 60, -34, 43, -37, 6, -54, 42, -38, 43};
        byte[] key = {-65, 89};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Collects the adapter items whose views are actually on screen and reports each one. Nothing
     * is reported when the list view, reporter or adapter is missing, when there are no items, or
     * when the list has no visible area.
     */
    @Override
    public void onRefresh(StatsReporter reporter) {
        if (recyclerView == null || reporter == null) return;

        NearByUserListAdapter adapter = this.adapter;
        if (adapter == null) return;

        List<DatabaseHelpers.Item> allItems = adapter.items;

        ArrayList<DatabaseHelpers.Item> visibleItems = null;

        if (allItems != null && !allItems.isEmpty() && recyclerView.getGlobalVisibleRect(new Rect())) {
            visibleItems = new ArrayList<>();

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            int firstVisible = 0;
            int lastVisible = 0;

            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                firstVisible = llm.findFirstVisibleItemPosition();
                lastVisible = llm.findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layoutManager;

                // One slot per span is filled, and two slots are supplied here.
                int[] firstPositions = new int[2];
                int[] lastPositions = new int[2];
                sglm.findFirstVisibleItemPositions(firstPositions);
                sglm.findLastVisibleItemPositions(lastPositions);

                firstVisible = Math.min(firstPositions[0], firstPositions[1]);
                lastVisible = Math.min(lastPositions[0], lastPositions[1]);
            }

            // If no position was found (-1) or the range is inverted, the loop is skipped and
            // visibleItems stays empty, so nothing is reported.
            if (firstVisible >= 0 && lastVisible >= firstVisible) {
                for (int i = firstVisible; i <= lastVisible; i++) {
                    // Positions beyond the item list are skipped, so get() never goes out of
                    // range.
                    if (i >= allItems.size()) continue;

                    View child = layoutManager.findViewByPosition(i);
                    boolean isVisible = false;

                    // A child counts only if it has been laid out, is marked visible, is shown
                    // through all its ancestors and has some visible rectangle on screen.
                    if (child != null &&
                            child.getVisibility() == View.VISIBLE &&
                            child.isShown() &&
                            child.getGlobalVisibleRect(new Rect())) {

                        isVisible = true;
                    }

                    if (isVisible) {
                        visibleItems.add(allItems.get(i));
                    }
                }
            }
        }

        if (visibleItems != null) {
            for (int index = 0; index < visibleItems.size(); ++index) {
                DatabaseHelpers.Item item = visibleItems.get(index);
                String note = item.note;
                String subtitle = item.subtitle;
                String tag = item.tag;
                String name = item.name;
                // Reports each visible item's note, subtitle, tag and name with logSource, the
                // code 11 and true.
                StatsReporter.report(note, subtitle, tag, name, logSource, 11, true);
            }
        }
    }


    @Override
    public void setupContent() {
        pageKey = logSource;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle b) {
        // The view is inflated only once. Later calls return the kept contentView, so registration
        // and listener setup happen only on first creation.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ajk, container, false);
            // Paired with the q(this) call in onDestroy; this registration is what delivers
            // onEventMainThread.
            le0.c_2.c().o(this);


            recyclerView = (RecyclerView) contentView.findViewById(R.id.gum);

            recyclerView.addOnScrollListener(new ScrollLoadListener(this));

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);

            this.adapter = new NearByUserListAdapter(getActivity());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new GridSpacingDecoration());
            // With no item animator, notifyDataSetChanged swaps the list without animated
            // transitions.
            recyclerView.setItemAnimator(null);

            sceneBanner = (SceneBannerView) contentView.findViewById(R.id.axa);
            sceneBanner.setScene(SceneBannerView.Scene.NEARBY);
            // Sets the banner's initial state as soon as it is found, without waiting for an
            // event.
            refreshSceneBanner();
        }
        return contentView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreateView. It happens in onDestroy, so a kept
        // contentView stays registered across view recreation.
        le0.c_2.c().q(this);
    }


    /**
     * Any MainThreadEvent re-evaluates the banner's visibility and binding against the current
     * user.
     */
    public void onEventMainThread(MainThreadEvent event) {
        refreshSceneBanner();
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showContent(int stat) {
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public void onLoadFinished() {
    }

    /** Pull-to-refresh is allowed only while the list rests. */
    public void updateScrollState(boolean idle) {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout = getRefreshLayout();
        if (layout != null && !layout.isRefreshing()) {
            layout.setEnabled(idle);
        }
    }
}
