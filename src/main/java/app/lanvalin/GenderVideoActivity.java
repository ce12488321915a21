/*
 * Shows a two-column, pull-to-refresh grid of videos for one channel, whose id arrives as an
 * intent extra; channel 25 gets its own request type, title, placeholder, banner type and
 * statistics page type. List requests go through a HomePageRequester that is handed uiHandler, and
 * that handler's message 101 ends a request, updates adapter state and toggles the empty view.
 * Banner data is requested separately in refresh and lands in the shared HomePageDataMgr through
 * VideoListLoadCallback. The static activeInstances count, raised in onCreate and lowered in
 * onDestroy, lets the last open instance clear the shared channel data.
 */
package app.lanvalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.share.PollingFragment;
import app.cache4.PageEntry;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.main.GridOffsetDecoration;
import app.chat.listener2.ViewUtils;
import app.home2.HomePageLoader;
import app.home2.HomePageRequester;
import app.home.listener.GenderBannerExposureListener;
import app.home.listener.GenderFinishClickListener;
import app.home.listener.GenderItemTrackListener;
import app.home.listener.GenderRefreshListener;
import app.home.listener.GenderRefreshRunnable;
import app.home.listener.GenderScrollListener;
import app.request9.BannerRequest2;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.navigation.SessionManager;
import app.util.StatsReporter;
import app.session.ImprovedSwipeLayout;
import app.text.TextBuilder;
import app.ui.listeners2.ToastHelper;
import app.widget.BitmapGuardImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.adapter.GenderVideoListAdapter;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class GenderVideoActivity extends PollingFragment {
    /**
     * Decoded once in the static block and passed to both exposure reports in flushStats.
     */
    public static final String statTag;
    /**
     * Number of created but not yet destroyed instances in the process; shared channel data is
     * cleared only when it falls to 0.
     */
    public static int activeInstances;
    public RecyclerView recyclerView;
    public GenderVideoListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public Handler uiHandler;
    public HomePageRequester presenter;
    public LMTextView emptyView;
    /**
     * 1 until onCreate reads the intent extra. Its decimal string keys the data manager, the
     * presenter listeners and category requests, and the value 25 selects every channel-specific
     * branch.
     */
    public int channelId;
    /**
     * 16 for channel 25, 14 otherwise; set in onCreate.
     */
    public byte placeholderType;
    /**
     * Byte extra from the launching intent, 0 when absent; forwarded to category requests.
     */
    public byte sourceType;
    public boolean hasMore = true;
    /**
     * Keeps fetchData to one list request at a time; only uiHandler's message 101 branch clears
     * it.
     */
    public boolean requesting = false;
    /**
     * Guards the banner request started in refresh; VideoListLoadCallback clears it when the
     * banner result arrives.
     */
    public boolean loadingMore = false;
    /**
     * Position handed to both exposure reports in flushStats.
     */
    public int listPosition;
    /** Raw RecyclerView scroll state, stored by the list's scroll listener. */
    public int scrollState;

    // Decodes the statistics tag with a repeating XOR key.
    static {
        byte[] data = new byte[]{95, 35};
        byte[] key = new byte[]{27, 121};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;

        while(i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }

            data[i] ^= key[k];
            ++i;
            ++k;
        }

        statTag = new String(data, StandardCharsets.UTF_8);
    }

    public GenderVideoActivity() {
        System.currentTimeMillis();
        this.channelId = 1;
        // The no-argument Handler binds to the looper of the thread constructing the activity, so
        // handleMessage runs on that thread.
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages arriving after the activity is finishing or destroyed are dropped, so
                // no views are touched.
                if (!GenderVideoActivity.this.isFinishing() && !GenderVideoActivity.this.isDestroyed()) {
                    if (msg.what == 101) {
                        // Any message 101, success or failure, stops the spinner and releases the
                        // fetchData guard so the next request can run.
                        GenderVideoActivity.this.refreshLayout.setRefreshing(false);
                        GenderVideoActivity.this.requesting = false;

                        HomePageRequester.LoadResult result = (HomePageRequester.LoadResult)msg.obj;
                        // Status 1 marks the adapter loaded (loadState 1) and records hasMore; any
                        // other status shows a tip and sets loadState 2. Only success schedules
                        // the delayed callback.
                        if (result.status == 1) {
                            GenderVideoActivity.this.adapter.loadState = 1;
                            GenderVideoActivity.this.hasMore = result.hasMore;
                            GenderVideoActivity.this.adapter.notifyDataSetChanged();
                            GenderVideoActivity.this.postDelayedCallback(true);
                        } else {
                            byte[] data = new byte[]{10, 71};
                            byte[] key = new byte[]{78, 29};
                            int dataLength = data.length;
                            int keyLength = key.length;
                            int i = 0;
                            int k = 0;

                            while(i < dataLength) {
                                if (k >= keyLength) {
                                    k = 0;
                                }

                                data[i] ^= key[k];
                                ++i;
                                ++k;
                            }

                            ToastHelper.showTip(new String(data, StandardCharsets.UTF_8));
                            GenderVideoActivity.this.adapter.loadState = 2;
                            GenderVideoActivity.this.adapter.notifyDataSetChanged();
                        }

                        // The empty view shows when there are no items, or when the only item is a
                        // PageEntry with order 1020. Example: one item with order 1020 makes all
                        // three inner tests false, so the else branch runs. 8 and 0 are View.GONE
                        // and View.VISIBLE.
                        if (GenderVideoActivity.this.adapter.getItemCount() != 0 && (GenderVideoActivity.this.adapter.getItemCount() != 1 || GenderVideoActivity.this.adapter.getItems().size() <= 0 || ((PageEntry)GenderVideoActivity.this.adapter.getItems().get(0)).order != 1020)) {
                            GenderVideoActivity.this.emptyView.setVisibility(8);
                        } else {
                            GenderVideoActivity.this.emptyView.setVisibility(0);
                        }
                    }

                }
            }
        };
    }

    // Reloads the list and requests the channel banner unless a banner request is running.
    public static void refresh(GenderVideoActivity activity) {
        activity.fetchData(true);
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            // Banner type 5 for channel 25 and 6 for any other, the same split as pageType in
            // flushStats.
            int bannerType = activity.channelId == 25 ? 5 : 6;
            // The callback clears loadingMore when the result arrives, so the next refresh may
            // request again.
            BannerRequest2 request = new BannerRequest2(bannerType, new VideoListLoadCallback(activity));
            HttpManager.getInstance().enqueue(request);
        }
    }

    /**
     * A call while requesting is true is ignored, not queued, until uiHandler's message 101 clears
     * the flag.
     */
    public final void fetchData(boolean isRefresh) {
        if (!this.requesting) {
            this.requesting = true;
            if (isRefresh) {
                String tag = HomePageDataMgr.TAG;
                // A refresh resets this channel's stored page to 1 before the page is looked up
                // below.
                HomePageDataMgr.Holder.INSTANCE.setPage("" + this.channelId, 1);
            }

            String tag = HomePageDataMgr.TAG;
            HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
            int page = ViewUtils.lookupPage(new StringBuilder(), this.channelId, "", dataMgr);
            if (this.channelId == 25) {
                // Channel 25 uses the simple-tab request without sourceType or channel key; both
                // paths ask for 30 items and pass uiHandler.
                this.presenter.requestSimpleTab(this.uiHandler, isRefresh, page, 30);
            } else {
                this.presenter.requestCategoryList(this.uiHandler, isRefresh, page, 30, this.sourceType, TextBuilder.appendIntAndString(new StringBuilder(), this.channelId, ""));
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the decrement in onDestroy; together they decide when shared channel data is
        // cleared.
        ++activeInstances;
        this.setContentView(R.layout.ef);
        this.setupViews();
        this.presenter = new HomePageLoader();
        // Without an intent or extras, channelId stays at 1.
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            Bundle extras = this.getIntent().getExtras();
            byte[] data = new byte[]{};
            byte[] key = new byte[]{89, 40};
            int i = 0;
            int k = 0;

            while(i < 6) {
                if (k >= 2) {
                    k = 0;
                }

                data[i] ^= key[k];
                ++i;
                ++k;
            }

            // Bundle.getInt yields 0 when the decoded key is missing.
            this.channelId = extras.getInt(new String(data, StandardCharsets.UTF_8));
        }

        if (this.channelId == 25) {
            this.placeholderType = 16;
        } else {
            this.placeholderType = 14;
        }

        Intent intent = this.getIntent();
        byte[] extraData = new byte[]{};
        byte[] extraKey = new byte[]{49, -85};
        int j = 0;
        int m = 0;

        while(j < 18) {
            if (m >= 2) {
                m = 0;
            }

            extraData[j] ^= extraKey[m];
            ++j;
            ++m;
        }

        this.sourceType = intent.getByteExtra(new String(extraData, StandardCharsets.UTF_8), (byte)0);
        LMTextView titleView = (LMTextView)this.findViewById(R.id.crh);
        ResourceProvider provider;
        int textRes;
        // Channel 25 gets its own title string.
        if (this.channelId == 25) {
            provider = ResourceProvider.getInstance();
            textRes = R.string.frl;
        } else {
            provider = ResourceProvider.getInstance();
            textRes = R.string.cpr;
        }

        titleView.setAppText(provider.getString(textRes));
        this.recyclerView = (RecyclerView)this.findViewById(R.id.crj);
        BitmapGuardImageView backView = (BitmapGuardImageView)this.findViewById(R.id.cri);
        backView.setOnClickListener(new GenderFinishClickListener(this));
        // Built after the extras are read, so it gets the final channelId.
        GenderVideoListAdapter fgDown = new GenderVideoListAdapter(this, this.channelId);
        this.adapter = fgDown;
        this.adapter.itemClickListener = new GenderItemTrackListener(this);
        this.adapter.bannerListener = new GenderBannerExposureListener(this);
        // Registered under the channel key; onDestroy removes it with the same key and then checks
        // whether any listener remains.
        this.presenter.addListener(TextBuilder.appendIntAndString(new StringBuilder(), this.channelId, ""), this.adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(layoutManager);
        // A null animator turns off item animations, so notifyDataSetChanged redraws without
        // animating.
        this.recyclerView.setItemAnimator(null);
        RecyclerView listView = this.recyclerView;
        // Throws NullPointerException if there is no current session, ending onCreate here.
        Objects.requireNonNull(SessionManager.getInstance().session);
        // 5 dp converted to whole pixels gives the gap used by the two-column decoration.
        int spacing = ScreenUtils.dpToPixelsRounded(5.0F);
        listView.addItemDecoration(new GridOffsetDecoration(2, spacing));
        this.recyclerView.setAdapter(fgDown);
        this.refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.crk);
        // Only the ImprovedSwipeLayout subclass gets refresh explicitly enabled; a plain
        // SwipeRefreshLayout is left as it is.
        if (this.refreshLayout instanceof ImprovedSwipeLayout) {
            ((ImprovedSwipeLayout)this.refreshLayout).setEnabled(true);
            ((ImprovedSwipeLayout)this.refreshLayout).setRefreshEnable(true);
        }

        this.refreshLayout.setOnRefreshListener(new GenderRefreshListener(this));
        // Posted to the view, so the runnable runs after onCreate returns instead of inside it.
        this.refreshLayout.post(new GenderRefreshRunnable(this));
        this.recyclerView.addOnScrollListener(new GenderScrollListener(this));
        // Looked up last; uiHandler's message 101 branch uses it, so it must be set before such a
        // message is handled.
        this.emptyView = (LMTextView)this.findViewById(R.id.lxp);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.sourceType == 1) {
            System.currentTimeMillis();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped if the adapter does not exist yet; otherwise the grid redraws for the new
        // configuration.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the screen for one channel with no source extra, so sourceType will be 0; no new-task
     * flag is added here, unlike launchWithSource.
     */
    public static void launch(Context context, int channelId) {
        Intent intent = new Intent();
        intent.setClass(context, GenderVideoActivity.class);
        byte[] data = new byte[]{};
        byte[] key = new byte[]{39, 30};
        int i = 0;
        int k = 0;

        while(i < 6) {
            if (k >= 2) {
                k = 0;
            }

            data[i] ^= key[k];
            ++i;
            ++k;
        }

        intent.putExtra(new String(data, StandardCharsets.UTF_8), channelId);
        context.startActivity(intent);
    }

    /**
     * Like launch, but also stores source as the byte extra that onCreate reads into sourceType.
     */
    public static void launchWithSource(Context context, int channelId, byte source) {
        Intent intent = new Intent();
        intent.setClass(context, GenderVideoActivity.class);
        byte[] data = new byte[]{};
        byte[] key = new byte[]{18, 72};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;

        while(i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }

            data[i] ^= key[k];
            ++i;
            ++k;
        }

        intent.putExtra(new String(data, StandardCharsets.UTF_8), channelId);
        byte[] sourceData = new byte[]{};
        byte[] sourceKey = new byte[]{20, -51};
        int sourceLength = sourceData.length;
        int sourceKeyLength = sourceKey.length;
        int j = 0;
        int m = 0;

        while(j < sourceLength) {
            if (m >= sourceKeyLength) {
                m = 0;
            }

            sourceData[j] ^= sourceKey[m];
            ++j;
            ++m;
        }

        intent.putExtra(new String(sourceData, StandardCharsets.UTF_8), source);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, required when starting an activity from a
        // context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }

        context.startActivity(intent);
    }

    @Override
    public void setupViews() {
        byte[] data = new byte[]{};
        byte[] key = new byte[]{-95, 79};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;

        while(i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }

            data[i] ^= key[k];
            ++i;
            ++k;
        }

        // Assigns the inherited currentTag a string decoded from the bytes above.
        this.currentTag = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void flushStats(StatsReporter reporter) {
        // Reports nothing until onCreate has created both the list and the adapter.
        if (this.recyclerView != null && this.adapter != null) {
            int position = this.listPosition;
            ArrayList<PageEntry> items = this.adapter.getItems();
            reporter.reportExposure(position, this.recyclerView, items, statTag);
            // Page type 5 for channel 25, 6 otherwise, matching the banner type chosen in refresh.
            int pageType = 6;
            if (this.channelId == 25) {
                pageType = 5;
            }

            reporter.reportListExposure((byte)1, HomePageDataMgr.DataType.HOME_PAGE, TextBuilder.appendIntAndString(new StringBuilder(), this.channelId, ""), this.listPosition, this.recyclerView, this.adapter.getItems(), pageType, (byte)0, statTag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lowered before the shared-data check below, so the last instance sees 0.
        --activeInstances;
        HomePageRequester requester = this.presenter;
        if (requester != null) {
            // Unregistered with the same channel key used in onCreate.
            requester.removeListener(TextBuilder.appendIntAndString(new StringBuilder(), this.channelId, ""), this.adapter);
            if (HomePageRequester.getListeners("" + this.channelId) == null) {
                byte[] data = new byte[]{};
                XorCodec decoder = ChatUtils.decoder;
                decoder.decode(data, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                hashCode();
                decoder.decode(new byte[]{}, new byte[]{});
                // Example: with two screens open, destroying the first leaves the count at 1 and
                // keeps the data; destroying the second reaches 0 and clears it, provided no
                // listener remains for the channel.
                int instances = activeInstances;
                GenderVideoListAdapter listAdapter = this.adapter;
                // The last open instance releases the shared channel data.
                if (listAdapter != null && instances == 0) {
                    String tag = HomePageDataMgr.TAG;
                    // Cleared under the adapter's own dataKey, then the adapter is redrawn.
                    HomePageDataMgr.Holder.INSTANCE.clearData(listAdapter.dataKey);
                    this.adapter.notifyDataSetChanged();
                }
            }
        }

        if (this.uiHandler != null) {
            // A null token removes every pending callback and message, so a queued message 101 is
            // discarded.
            this.uiHandler.removeCallbacksAndMessages((Object)null);
        }

    }
}
