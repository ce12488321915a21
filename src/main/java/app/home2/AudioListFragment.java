/*
 * Shows one home tab as a two-column grid of audio items, with pull-to-refresh and paged loading.
 * A load goes through requestPage, which sets the inherited loading flag and asks the
 * HomePageRequester for a page under dataKey. The adapter is registered with that requester under
 * the same key, and onDestroy unregisters it. The handler forwards result message 101 to
 * onMessageResult in the base class. A static instance count and the saved-state flag decide when
 * the shared home-page data is cleared. Tapping an item opens a live room and reports a click.
 */
package app.home2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.ImprovedSwipeLayout;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.adapter.AudioListAdapter;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GridOffsetDecoration;
import app.main.GameItem;

import java.nio.charset.StandardCharsets;

import app.live.room.LiveRoomFragment;

import app.util.StatsReporter;

import app.ui.listeners2.SwipeRefreshListener;
import app.ui.listeners2.ToastHelper;
import app.ui.listeners2.RefreshStartTask;
import app.ui.listeners2.ScrollLoadListener2;

import app.util3.ScreenUtils;

public class AudioListFragment extends HomeTabBaseFragment {
    /**
     * Both constants are set once, in the static initializer. pageTag labels this page for tips,
     * stats and pageName, and dataKey picks the data set in the requester and the data manager.
     */
    public static final String pageTag;
    public static final String dataKey;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public AudioListAdapter adapter;
    public LMTextView emptyView;
    public Activity activity;
    /**
     * Counts live instances across the whole process: onCreate adds one and onDestroy takes one
     * away.
     */
    public static int instanceCount;
    public HomePageRequester dataCache = new HomePageRequester();

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    @Override
    public void showEmpty() {
        this.refreshLayout.post(new RefreshStartTask(this));
    }

    @Override
    public void onLoadFinished() {
        // An empty adapter shows the empty view and any item hides it, so the view follows the
        // data after every load.
        if (this.adapter.getItemCount() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void showContent(int tabPosition) {
        // The adapter is created only in onCreateView, so before that the tab position is dropped.
        if (this.adapter != null) {
            this.adapter.tabPosition = tabPosition;
        }

    }

    @Override
    public void reportUsage() {
        ToastHelper.showTip(pageTag);
    }

    /** Starts a fresh load of this tab's data from the first page. */
    public static void startRefresh(AudioListFragment fragment) {
        // Does nothing while a load is in flight. Otherwise it resets the shared page index for
        // dataKey to 1 and reads it back, so the request asks for page 1 with 30 items.
        if (!fragment.loading) {
            HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
            dataMgr.setPageIndex(dataKey, 1);
            fragment.requestPage(true, dataMgr.getPageIndex(dataKey), 30);
        }
    }

    public void requestPage(boolean refresh, int page, int pageSize) {
        // A request needs checkLogin to pass and no load to be running. loading is set before the
        // request is sent, so a second call arriving meanwhile returns at once.
        if (this.checkLogin()) {
            if (!this.loading) {
                this.loading = true;
                this.dataCache.requestSignedPage(this.dataKey, refresh, page, pageSize, this.handler, this.messageHandler);
            }
        }
    }

    @Override
    public void onMessage(Message message) {
        super.onMessageResult(message);
    }

    @Override
    public void setLoading(boolean scrollToTop) {
        if (this.recyclerView != null) {
            // Skipped until the views exist, and while a refresh is already showing. Otherwise it
            // can jump to the top and then post RefreshStartTask to the refresh layout's queue, so
            // the task runs after the current call returns.
            if (this.refreshLayout != null && !this.refreshLayout.isRefreshing()) {
                if (scrollToTop) {
                    this.recyclerView.scrollToPosition(0);
                }

                this.refreshLayout.post(new RefreshStartTask(this));
            }
        }

    }

    @Override
    public void onRefresh(StatsReporter reporter) {
        if (this.recyclerView != null) {
            if (this.adapter != null) {
                // Both reports read the current scroll state and adapter items, and neither is
                // sent before the views and adapter exist.
                reporter.reportScroll(this.recyclerView.getScrollState(), this.recyclerView, this.adapter.getItems(), pageTag);
                reporter.reportExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, this.dataKey, this.recyclerView.getScrollState(), this.recyclerView, this.adapter.getItems(), 0, (byte) 0, pageTag);
            }
        }
    }

    static {
        byte[] tagBytes = new byte[]{-2, -16, -13};
        byte[] tagKey = new byte[]{-68, -70};

        // Each byte is XOR-ed with the key byte at index i modulo the key length. A 3-byte array
        // with a 2-byte key uses key indices 0, 1, 0, and the result is then decoded as UTF-8.
        for (int i = 0; i < tagBytes.length; ++i) {
            tagBytes[i] ^= tagKey[i % tagKey.length];
        }

        pageTag = new String(tagBytes, StandardCharsets.UTF_8);
        byte[] keyBytes = new byte[]{69, -102, 70};
        byte[] keyMask = new byte[]{116, -85};

        // Builds dataKey with the same repeating-key XOR scheme and its own mask.
        for (int i = 0; i < keyBytes.length; ++i) {
            keyBytes[i] ^= keyMask[i % keyMask.length];
        }

        dataKey = new String(keyBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void setupContent() {
        pageKey = pageTag;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onMessageResult(Message message) {
        super.onMessageResult(message);
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages that arrive after the activity is gone are dropped, so results never reach
            // a dead UI. Only what 101 is forwarded and all other codes are ignored.
            if (!AudioListFragment.this.isActivityAlive()) {
                return;
            }
            switch (message.what) {
                case 101:
                    AudioListFragment.this.onMessageResult(message);
                    break;
            }

        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept because the layout manager, the adapter and the live-room launch
        // all need it.
        this.activity = activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated contentView is reused when the view is created again. The setup below,
        // including registering the adapter with the requester, therefore runs only once per
        // fragment instance.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.agn, container, false);
            this.emptyView = (LMTextView) contentView.findViewById(R.id.btd);
            this.refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.jjp);
            // The extra enable call applies only when the layout is the ImprovedSwipeLayout
            // subclass.
            if (this.refreshLayout instanceof ImprovedSwipeLayout) {
                ImprovedSwipeLayout swipeLayout = (ImprovedSwipeLayout) this.refreshLayout;
                swipeLayout.setRefreshEnable(true);
                this.refreshLayout.setEnabled(true);
            }
            this.refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
            this.recyclerView = (RecyclerView) this.contentView.findViewById(R.id.ifv);

            int spacing = ScreenUtils.dpToPixelsRounded(5.0F);
            // The decoration's span count of 2 matches the GridLayoutManager below, so the 5 dp
            // gap falls between the two columns.
            GridOffsetDecoration decoration = new GridOffsetDecoration(2, spacing);
            this.recyclerView.addItemDecoration(decoration);

            this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));

            // With no item animator, RecyclerView plays no change animations when items are
            // updated.
            this.recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
            this.adapter = new AudioListAdapter(this.activity);
            this.adapter.selectable = this.visibilityCheck;
            this.adapter.itemListener = this.imageListener;
            this.recyclerView.setAdapter(this.adapter);
            // The requester delivers data loaded under dataKey to this adapter. onDestroy undoes
            // the registration.
            this.dataCache.addListener(this.dataKey, this.adapter);
            this.recyclerView.addOnScrollListener(new ScrollLoadListener2(this));
        }

        return this.contentView;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The count is lowered before the checks below, so zero means this was the last instance.
        // With two instances, destroying the first leaves 1 and keeps the data, and destroying the
        // second reaches 0 and clears it.
        --instanceCount;
        if (this.dataCache != null) {
            // The adapter is removed first, so the null check on the listeners sees whether any
            // other listener still remains for dataKey.
            this.dataCache.removeListener(this.dataKey, this.adapter);
            if (HomePageRequester.getListeners(this.dataKey) == null) {
                // Last instance gone without saved state: drop the shared cached data
                if (this.adapter != null && instanceCount == 0 && !this.instanceStateSaved) {
                    HomePageDataMgr.Holder.INSTANCE.clearData(AudioListAdapter.DATA_KEY);
                    this.adapter.notifyDataSetChanged();
                    this.adapter.notifyDataSetChanged();
                }

            }
        }
    }

    public AbsRecyclerViewAdapter.OnItemSelectedListener imageListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(GameItem item, Bitmap bitmap, int position) {
            // Ignores null items and items with an empty iconName. For any other item it opens the
            // live room, passing the requester and the tapped bitmap.
            if (item != null && !TextUtils.isEmpty(item.iconName)) {
                LiveRoomFragment.startLiveRoomWithPosition(AudioListFragment.this.activity, item, AudioListFragment.this.dataCache, bitmap, 112, -1, 112, 112);
                // The source type is taken after the launch and goes into the click report, whose
                // event name is built with the same XOR scheme as the static strings.
                byte sourceType = AudioListFragment.this.tracker.resolveFlag(item, (byte) 0);
                byte[] eventBytes = new byte[]{89, 117, 84};
                byte[] eventKey = new byte[]{27, 63};
                for (int i = 0; i < eventBytes.length; ++i) {
                    eventBytes[i] ^= eventKey[i % eventKey.length];
                }
                AudioListFragment.this.tracker.reportClick(new String(eventBytes, StandardCharsets.UTF_8), 112, item.gameId, item.gameKey, (short) item.category, (byte) 2, StatsReporter.getLabel(item), StatsReporter.getTag(item), sourceType, item.subType, (byte) 2);
            }
        }
    };

    /** Pull-to-refresh is allowed only while the list rests. */
    public void setAutoLoad(boolean idle) {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout = getRefreshLayout();
        if (layout != null && !layout.isRefreshing()) {
            layout.setEnabled(idle);
        }
    }
}
