/*
 * Shows a two-column grid of home page cards for one channel and keeps it fresh. loadPage asks a
 * HomePageRequester for 30 items of the current page, and the result arrives on messageHandler as
 * message 101, which ends the refresh spinner, switches the adapter's card mode and toggles the
 * empty view. Pull-to-refresh and a refresh posted after layout are wired to helper classes, a
 * resume more than 30 seconds after the last load calls loadPage(true), and the loading flag
 * blocks overlapping requests. A static count of live instances decides when the shared page data
 * is dropped on destroy.
 */
package app.audience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.home2.HomePageRequester;
import app.main.GridOffsetDecoration;
import app.util3.ScreenUtils;
import app.session.ImprovedSwipeLayout;
import app.share.PollingFragment;
import app.ui.listeners2.ToastHelper;
import app.vcall.ui.FinishOnClickListener;
import app.vcall.ui.ItemClickListener;
import app.vcall.ui.RefreshListener;
import app.vcall.ui.RefreshRunnable;
import app.vcall.ui.ScrollListener;
import app.util.StatsReporter;
import app.widget.BitmapGuardImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class HomeFeedActivity extends PollingFragment {
    /**
     * Counts live instances of this screen; shared page data is cleared only when the last one is
     * destroyed.
     */
    public static int activeCount = 0;
    public static final String tag;

    public RecyclerView recyclerView;
    public HomeCardAdapter feedAdapter;
    public LMTextView emptyView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Created in onCreate; loadPage must not run before then.
     */
    public HomePageRequester feedLoader;
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the screen is finishing or destroyed are ignored, so no
            // view is touched after teardown.
            if (isFinishing() || isDestroyed()) {
                return;
            }


            // 101 is the request id passed to requestPage in loadPage; other message codes are
            // ignored.
            if (msg.what == 101) // HOME_PAGE_REQUEST_ID
            {
                // The spinner stops and loading clears on both success and failure, so the next
                // loadPage call is accepted.
                refreshLayout.setRefreshing(false);
                loading = false;
                HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;
                // Status 1 is success, giving card mode 1 and the result's hasMore flag; any other
                // status shows a toast and card mode 2.
                if (result.status == 1) {
                    feedAdapter.cardMode = 1;
                    hasMore = result.hasMore;
                    feedAdapter.notifyDataSetChanged();
                } else {
                    byte[] messageBytes = {};
                    byte[] messageKey = {127, 59};
                    for (int i = 0, k = 0; i < 22; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        messageBytes[i] ^= messageKey[k];
                    }
                    ToastHelper.show(new String(messageBytes, StandardCharsets.UTF_8));
                    feedAdapter.cardMode = 2;
                    feedAdapter.notifyDataSetChanged();
                }

                // Checked after the notify so the empty view reflects the adapter's item count
                // after this result.
                if (feedAdapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                postDelayedCallback(true);
            }
        }
    };

    /**
     * Start time of the last request in ms; stays 0 until the first load, which keeps onResume
     * from reloading before anything was fetched.
     */
    public long lastLoadTime = 0;

    /**
     * Channel key, turned into a string for requester listeners, page numbers and stats.
     */
    public int channelId = 66;

    /**
     * Set only from successful results in the handler.
     */
    public boolean hasMore = true;

    public StatsReporter statsHelper = new StatsReporter();

    /**
     * Guards loadPage against overlapping requests; in this class it is cleared only when message
     * 101 arrives.
     */
    public boolean loading = false;

    static {
        byte[] tagBytes = {};
        byte[] tagKey = {-48, -11};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        tag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Explicit intent with no extras, so the screen opens on the default channel.
     */
    public static void launchActivity(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, HomeFeedActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void flushStats(StatsReporter statsReporter) {
        // Stats are sent only once onCreate has built the list and adapter: one exposure record
        // for the items and one page-exposure record tagged with the channel and request id 101.
        if (this.recyclerView != null && this.feedAdapter != null) {
            statsReporter.trackExposure(this.recyclerView.getScrollState(), this.recyclerView, this.feedAdapter.getItems(), tag);
            statsReporter.trackPageExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, "" + this.channelId, this.recyclerView.getScrollState(), this.recyclerView, this.feedAdapter.getItems(), 101, (byte) 101, tag);
        }
    }

    @Override
    public void setupViews() {
        // Only records the tag for the base class; views are built in onCreate.
        this.currentTag = tag;
    }

    /**
     * Forced loads restart at page 1; otherwise the page kept by HomePageDataMgr for this channel
     * is requested. While a request is in flight, further calls return without doing anything
     * until message 101 clears loading.
     */
    public final void loadPage(boolean forceRefresh) {
        if (!this.loading) {
            this.loading = true;
            if (forceRefresh) {
                HomePageDataMgr.Holder.INSTANCE.setPage("" + this.channelId, 1);
            }
            // Asks for 30 items and names messageHandler and id 101 as the reply target.
            this.feedLoader.requestPage(1, this.messageHandler, forceRefresh, HomePageDataMgr.Holder.INSTANCE.getPage(this.channelId + ""), 30, "" + this.channelId, 101, null);
            // Taken when the request starts, not when it completes, so the 30-second resume check
            // counts from when the load began.
            this.lastLoadTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counted before any view setup and balanced by the decrement in onDestroy.
        activeCount++;

        setContentView(R.layout.fx);

        this.feedLoader = new HomePageRequester();

        LMTextView titleText = (LMTextView) findViewById(R.id.crh);
        titleText.setAppText(R.string.gdo);

        this.recyclerView = (RecyclerView) findViewById(R.id.crj);

        BitmapGuardImageView backButton = (BitmapGuardImageView) findViewById(R.id.cri);
        backButton.setOnClickListener(new FinishOnClickListener(this));

        this.feedAdapter = new HomeCardAdapter(this);
        this.feedAdapter.itemListener = new ItemClickListener(this);
        // The adapter is registered under the channel key; onDestroy removes it again.
        this.feedLoader.addListener("" + this.channelId, this.feedAdapter);

        // Two columns with an offset computed from 5.0 by ScreenUtils; item animations are off so
        // notifyDataSetChanged does not animate every card.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.addItemDecoration(new GridOffsetDecoration(2, ScreenUtils.calDimension(5.0f)));
        this.recyclerView.setAdapter(this.feedAdapter);

        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.crk);
        // Refresh is switched on explicitly only when the layout is the ImprovedSwipeLayout
        // subclass.
        if (this.refreshLayout instanceof ImprovedSwipeLayout) {
            ImprovedSwipeLayout swipeLayout = (ImprovedSwipeLayout) this.refreshLayout;
            swipeLayout.setEnabled(true);
            swipeLayout.setRefreshEnable(true);
        }

        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // Posted to the refresh layout so it runs once the layout is attached.
        this.refreshLayout.post(new RefreshRunnable(this));

        this.recyclerView.addOnScrollListener(new ScrollListener(this));

        this.emptyView = (LMTextView) findViewById(R.id.lxp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shared data is dropped only when no listener remains for this channel and no other
        // instance is alive; with two screens open, closing one keeps the data.
        activeCount--;
        if (this.feedLoader != null) {
            this.feedLoader.removeListener("" + this.channelId, this.feedAdapter);
            if (HomePageRequester.getListeners("" + this.channelId) == null && this.feedAdapter != null && activeCount == 0) {
                HomePageDataMgr.Holder.INSTANCE.removePageData(this.feedAdapter.dataKey);
                this.feedAdapter.notifyDataSetChanged();
            }
        }
        if (this.messageHandler != null) {
            // Removes any pending message 101 so a late result is not handled after destroy.
            this.messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        long now = System.currentTimeMillis();
        // Reloads with the spinner shown when more than 30000 ms passed since the last load began:
        // a resume 20 s after a load does nothing, one after 45 s forces page 1.
        if (this.lastLoadTime != 0 && now - this.lastLoadTime > 30000) {
            this.refreshLayout.setRefreshing(true);
            loadPage(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
