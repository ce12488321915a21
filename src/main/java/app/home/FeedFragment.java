/*
 * Shows one channel's home feed as a grid inside a SwipeRefreshLayout and opens a live room when
 * an item is picked. onCreate reads the channel id and query from the arguments. onCreateView
 * builds the list once and calls loadPage, which asks the HomePageRequester for data and passes
 * handler2 as the reply target. handler2 then clears the requesting flag, sets the grid span,
 * shows or hides the empty view and, while the fragment is visible, schedules another refresh. The
 * adapter is registered as a listener on the requester in onCreateView and removed in onDestroy;
 * item taps go through itemListener, which may show a dialog first and then reports a click
 * statistic.
 */
package app.home;

import android.content.Intent;
import android.content.res.Configuration;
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

import app.homefeed.callbacks.BannerClickListener;
import app.homefeed.callbacks.Category;
import app.homefeed.callbacks.LoadMoreScrollListener;
import app.homefeed.callbacks.RefreshListener;
import app.homefeed.callbacks.RefreshRunnable;
import app.dialog20.AppDialog;
import app.home2.HomePageLoader;
import app.home2.HomePageRequester;
import app.livechat.TimedRefreshFragment;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.main.TopSpacingGridDecoration;
import app.request9.BannerRequest2;
import app.session.ImprovedSwipeLayout;
import app.ui.listeners2.ToastHelper;
import app.util.StatsReporter;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BannerCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class FeedFragment extends TimedRefreshFragment {
    /**
     * Filled once by the static block below and passed as the first argument of every
     * ToastHelper.showTimedToast call in this class.
     */
    public static final String LOG_TAG;
    /**
     * Also filled by the static block; onCreate uses it as the argument key for the query string.
     */
    public static final String ARG_KEY;

    static {
        // Constant strings are XOR-decoded with a repeating key at class load.
        byte[] logTagData = {53, 41, 34};
        byte[] logTagKey = {119, 102};
        // Each decode loop in this class has the same shape: the data array is XORed in place, one
        // byte at a time, against a key that repeats.
        int logTagDataSize = logTagData.length;
        int logTagKeySize = logTagKey.length;
        int logTagKeyIndex = 0;
        int logTagDataIndex;
        for(logTagDataIndex = 0; logTagDataIndex < logTagDataSize; ++logTagDataIndex) {
            // The key is shorter than the data, so its index wraps back to zero. With a two-byte
            // key, data bytes 0, 2, 4 use key byte 0 and bytes 1, 3, 5 use key byte 1.
            if (logTagKeyIndex >= logTagKeySize) {
                logTagKeyIndex = 0;
            }

            // XOR works in place, so the array holds the result once the loop ends. Running the
            // loop a second time would give back the original bytes.
            logTagData[logTagDataIndex] ^= logTagKey[logTagKeyIndex];
            ++logTagKeyIndex;
        }

        // The result bytes are read as UTF-8; reading them with another charset could produce
        // different text.
        Charset logTagCharset = StandardCharsets.UTF_8;

        LOG_TAG = new String(logTagData, logTagCharset);
        // Same scheme as above, here with a nine-byte array and a two-byte key, so key byte 0 is
        // used five times and key byte 1 four times.
        byte[] argKeyData = {23, 64, 29, 68, 47, 79, 17, 76, 21};
        byte[] argKeyKey = {112, 33};
        int argKeyDataSize = argKeyData.length;
        int argKeyKeySize = argKeyKey.length;
        int argKeyKeyIndex = 0;
        int argKeyDataIndex;
        for(argKeyDataIndex = 0; argKeyDataIndex < argKeyDataSize; ++argKeyDataIndex) {
            if (argKeyKeyIndex >= argKeyKeySize) {
                argKeyKeyIndex = 0;
            }

            argKeyData[argKeyDataIndex] ^= argKeyKey[argKeyKeyIndex];
            ++argKeyKeyIndex;
        }

        Charset argKeyCharset = StandardCharsets.UTF_8;
        ARG_KEY = new String(argKeyData, argKeyCharset);
    }

    /**
     * Holds the inflated layout across view recreations, so onCreateView runs the one-time setup
     * only while this is null.
     */
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HomeCardAdapter adapter;
    /**
     * Read from the arguments in onCreate and defaults to 0. Only channel 0 gets the banner
     * request in loadFirstPage. Its prefix key selects this channel's page index and timestamp in
     * HomePageDataMgr.
     */
    public int channelId;
    public LMTextView emptyView;
    /**
     * Set when the banner request is sent and checked before sending another; nothing in this
     * class clears it.
     */
    public boolean loading;
    public HomePageRequester dataSource;
    public String query;
    /**
     * True while a feed request is in flight. requestData and loadPage do nothing while it is set,
     * and handler2 clears it on every reply it handles.
     */
    public boolean requesting;
    /**
     * handler2 sets this to the negation of the last reply's hasMore, and loadPage resets it to
     * false.
     */
    public boolean endReached;
    /**
     * Last visibility passed to setUserVisibleHint. handler2 schedules the next timed refresh only
     * while it is true.
     */
    public boolean visibleToUser;
    /**
     * Set at the end of onCreate, so setUserVisibleHint ignores hints that arrive before the
     * fragment is created.
     */
    public boolean created2;
    /**
     * entrance and scene are set only when the host is a ChannelTabActivity and are otherwise left
     * at 0. shareItem passes both on to the live room.
     */
    public byte entrance;
    public byte scene;
    public int category;
    public int sourceType;
    /**
     * Starts true and is cleared only after the user confirms the dialog in itemListener, so that
     * dialog shows at most once per fragment instance.
     */
    public boolean warnOnMobile;
    public Handler handler2;
    public AbsRecyclerViewAdapter.OnItemSelectedListener itemListener;

    public FeedFragment() {
        this.dataSource = new HomePageLoader();
        this.requesting = false;
        this.endReached = false;
        this.visibleToUser = false;
        this.created2 = false;
        // The no-argument Handler binds to the looper of the thread that builds the fragment, so
        // feed replies are handled on that thread.
        this.handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Replies that arrive after the fragment is gone are dropped, so views that are no
                // longer alive are never touched.
                if (FeedFragment.this.isActivityAlive()) {
                    FeedFragment feed;
                    // Only messages with what 105 are handled, and only when obj carries a
                    // HomePageRequester.LoadResult.
                    if (msg.what == 105) {
                        feed = FeedFragment.this;
                        Objects.requireNonNull(feed);
                        if (msg.obj != null) {
                            HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;
                            byte[] data;
                            byte[] key;
                            int dataSize;
                            int dataIndex;
                            int keySize;
                            int keyIndex;
                            String[] messages;
                            // A null payload shows a toast only for refresh requests and stops the
                            // spinner. Execution then goes on into the status check below, which
                            // clears the same flags again.
                            if (result.data == null) {
                                if (result.refresh) {
                                    data = new byte[]{-119};
                                    key = new byte[]{-71, 69};
                                    dataSize = data.length;
                                    dataIndex = 0;
                                    keyIndex = 0;

                                    for (keySize = key.length; dataIndex < dataSize; ++dataIndex) {
                                        if (keyIndex >= keySize) {
                                            keyIndex = 0;
                                        }

                                        data[dataIndex] ^= key[keyIndex];
                                        ++keyIndex;
                                    }

                                    Charset charset = StandardCharsets.UTF_8;
                                    messages = new String[]{new String(data, charset)};
                                    ToastHelper.showTimedToast(LOG_TAG, messages);
                                }

                                feed.requesting = false;
                                feed.refreshLayout.setRefreshing(false);
                            }

                            // Status 1 takes the success path. For example, hasMore false sets
                            // endReached to true, and the adapter span becomes 1. Any other status
                            // goes to the else branch with span 2.
                            if (result.status == 1) {
                                boolean success = true;

                                // With no activity attached, or if a ClassCastException is thrown,
                                // success becomes false. That falls back to the same span-2
                                // handling and toast as a failed status.
                                try {
                                    if (FeedFragment.this.getActivity() != null) {
                                        feed = FeedFragment.this;
                                        feed.endReached = !result.hasMore;
                                        FeedFragment.this.adapter.gridSpan = 1;
                                        FeedFragment.this.adapter.notifyDataSetChanged();
                                    } else {
                                        success = false;
                                    }
                                } catch (ClassCastException e) {
                                    e.printStackTrace();
                                    success = false;
                                }

                                if (!success) {
                                    FeedFragment.this.adapter.gridSpan = 2;
                                    FeedFragment.this.adapter.notifyDataSetChanged();
                                    // The toast is shown only for refresh replies and only while
                                    // an activity is still attached.
                                    if (result.refresh && FeedFragment.this.getActivity() != null) {
                                        data = new byte[]{-78};
                                        key = new byte[]{-125, -77};
                                        dataSize = data.length;
                                        dataIndex = 0;
                                        keyIndex = 0;

                                        for (keySize = key.length; dataIndex < dataSize; ++dataIndex) {
                                            if (keyIndex >= keySize) {
                                                keyIndex = 0;
                                            }

                                            data[dataIndex] ^= key[keyIndex];
                                            ++keyIndex;
                                        }

                                        Charset charset = StandardCharsets.UTF_8;
                                        messages = new String[]{new String(data, charset)};
                                        ToastHelper.showTimedToast(FeedFragment.LOG_TAG, messages);
                                    }
                                }

                                // Every path through the status check ends by clearing requesting
                                // and stopping the refresh spinner, so a new request can be sent.
                                feed = FeedFragment.this;
                                feed.requesting = false;
                                feed.refreshLayout.setRefreshing(false);
                            } else {
                                FeedFragment.this.adapter.gridSpan = 2;
                                FeedFragment.this.adapter.notifyDataSetChanged();
                                if (result.refresh) {
                                    data = new byte[]{72};
                                    key = new byte[]{122, 123};
                                    dataSize = data.length;
                                    dataIndex = 0;
                                    keyIndex = 0;

                                    for (keySize = key.length; dataIndex < dataSize; ++dataIndex) {
                                        if (keyIndex >= keySize) {
                                            keyIndex = 0;
                                        }

                                        data[dataIndex] ^= key[keyIndex];
                                        ++keyIndex;
                                    }

                                    Charset charset = StandardCharsets.UTF_8;
                                    messages = new String[]{new String(data, charset)};
                                    ToastHelper.showTimedToast(FeedFragment.LOG_TAG, messages);
                                }

                                feed = FeedFragment.this;
                                feed.requesting = false;
                                feed.refreshLayout.setRefreshing(false);
                            }

                            // The empty view shows when there are no items, or when there is
                            // exactly one item and its order is 1020. For example, a single item
                            // with order 1020 still counts as empty, while one item with any other
                            // order hides the view.
                            if (FeedFragment.this.adapter.getItemCount() == 0 || FeedFragment.this.adapter.getItemCount() == 1 && FeedFragment.this.adapter.getItems().size() > 0 && (FeedFragment.this.adapter.getItems().get(0)).order == 1020) {
                                FeedFragment.this.emptyView.setVisibility(View.VISIBLE);
                            } else {
                                FeedFragment.this.emptyView.setVisibility(View.GONE);
                            }

                            feed = FeedFragment.this;
                            // Repeats the timed refresh after each handled reply, but only while
                            // the fragment is visible to the user.
                            if (feed.visibleToUser) {
                                feed.scheduleRefresh(true);
                            }

                        }
                    }
                }
            }
        };
        this.warnOnMobile = true;
        this.itemListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final GameItem item, Bitmap bitmap, final int position) {
                // The dialog is shown only while warnOnMobile is set and NetworkUtil reports
                // network type 0; otherwise the item opens at once.
                if (FeedFragment.this.warnOnMobile && NetworkUtil.getNetworkType(FeedFragment.this.getActivity()) == 0) {
                    final AppDialog dialog = new AppDialog(FeedFragment.this.getActivity());
                    dialog.clickListener = new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Taps on the lil or dpn views only close the dialog. Any other tap
                            // closes it, turns the warning off for later taps and opens the item.
                            if (v.getId() != R.id.lil && v.getId() != R.id.dpn) {
                                dialog.dismiss();
                                FeedFragment.this.warnOnMobile = false;
                                FeedFragment.shareItem(FeedFragment.this, item, bitmap, position);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            } else {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        }
                    };
                    dialog.show();
                } else {
                    FeedFragment.shareItem(FeedFragment.this, item, bitmap, position);
                }

                // The click statistic is sent as soon as the tap is handled, whether or not a
                // dialog is still waiting. Its page key is the decoded prefix followed by query,
                // and its position key combines the channel's prefix key with the adapter
                // position.
                if (item != null) {
                    StatsReporter reporter = FeedFragment.this.tracker;
                    StringBuilder builder = new StringBuilder();
                    byte[] data = new byte[]{-85, -11, -68, -102, -120, -44, -115, -102, -114, -37, -124, -33, -89, -37, -124, -33, -55, -121, -55};
                    byte[] key = new byte[]{-23, -70};
                    int dataSize = data.length;
                    int keySize = key.length;
                    int dataIndex = 0;

                    for (int keyIndex = 0; dataIndex < dataSize; ++dataIndex) {
                        if (keyIndex >= keySize) {
                            keyIndex = 0;
                        }

                        data[dataIndex] ^= key[keyIndex];
                        ++keyIndex;
                    }

                    Charset charset = StandardCharsets.UTF_8;

                    String prefix = new String(data, charset);

                    reporter.reportItemClick(builder.append(prefix).append(FeedFragment.this.query).toString(), 8, item.itemId, item.userId, StatsReporter.positionKey(Category.buildPrefixKey(FeedFragment.this.channelId), position), (byte) 2, StatsReporter.contentTypeOf(item), StatsReporter.contentIdOf(item), (byte) 5, item.extraInfo, (byte) 2);
                }

            }
        };
    }

    /**
     * Requests with page value 1 and, for channel 0 only, also sends a BannerRequest2 whose reply
     * goes to a FragmentBannerCallback bound to this fragment. The loading flag keeps a second
     * banner request from going out while it is set.
     */
    public static void loadFirstPage(FeedFragment feed) {
        feed.loadPage(1);
        if (feed.channelId == 0 && !feed.loading) {
            feed.loading = true;
            BannerRequest2 request = new BannerRequest2(3, new FragmentBannerCallback(feed));
            HttpManager.getInstance().execute(request);
        }
    }

    /**
     * Items whose iconName is null or empty are ignored. Otherwise the live room starts with the
     * host activity, the item, the shared dataSource, the bitmap, the value 18, the channel's
     * prefix key and this fragment's entrance and scene.
     */
    public static void shareItem(FeedFragment feed, GameItem item, Bitmap bitmap, int position) {
        Objects.requireNonNull(feed);
        if (!TextUtils.isEmpty(item.iconName)) {
            LiveRoomFragment.startLiveRoomWithSourceFrom(feed.attachedActivity, item, feed.dataSource, bitmap, 18, Category.buildPrefixKey(feed.channelId), feed.entrance, feed.scene);
        }

    }

    /**
     * Does nothing until onCreateView has created the list and adapter. After that it reports the
     * items and cards visible in recyclerView, each under its own decoded prefix followed by
     * query.
     */
    @Override
    public void onRefresh(StatsReporter reporter) {
        if (recyclerView != null && adapter != null) {
            byte[] statsKeyData = {-87, -4, -66, -109, -118, -35, -113, -109, -116, -46, -122, -42, -91, -46, -122, -42, -53, -114, -53};
            byte[] statsKeyKey = {-21, -77};
            int statsKeyDataSize = statsKeyData.length;
            int statsKeyKeySize = statsKeyKey.length;
            int statsKeyKeyIndex = 0;
            int statsKeyDataIndex;
            for (statsKeyDataIndex = 0; statsKeyDataIndex < statsKeyDataSize; ++statsKeyDataIndex) {
                if (statsKeyKeyIndex >= statsKeyKeySize) {
                    statsKeyKeyIndex = 0;
                }

                statsKeyData[statsKeyDataIndex] ^= statsKeyKey[statsKeyKeyIndex];
                ++statsKeyKeyIndex;
            }

            Charset statsCharset = StandardCharsets.UTF_8;

            String prefix = new String(statsKeyData, statsCharset);

            reporter.reportVisibleItems(category, recyclerView, adapter.getItems(), prefix + query);
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            HomeCardAdapter cardAdapter = adapter;
            String tabKey = cardAdapter.tabKey;
            int currentCategory = this.category;
            RecyclerView list = recyclerView;
            ArrayList items = cardAdapter.getItems();
            StringBuilder builder = new StringBuilder();
            byte[] cardKeyData = new byte[]{79, 111, 88, 0, 108, 78, 105, 0, 106, 65, 96, 69, 67, 65, 96, 69, 45, 29, 45};
            byte[] cardKeyKey = new byte[]{13, 32};
            int cardKeyDataSize = cardKeyData.length;
            int cardKeyKeySize = cardKeyKey.length;
            int cardKeyDataIndex = 0;

            for (int cardKeyKeyIndex = 0; cardKeyDataIndex < cardKeyDataSize; ++cardKeyDataIndex) {
                if (cardKeyKeyIndex >= cardKeyKeySize) {
                    cardKeyKeyIndex = 0;
                }

                cardKeyData[cardKeyDataIndex] ^= cardKeyKey[cardKeyKeyIndex];
                ++cardKeyKeyIndex;
            }

            Charset cardCharset = StandardCharsets.UTF_8;

            String cardPrefix = new String(cardKeyData, cardCharset);

            reporter.reportVisibleCards((byte) 1, type, tabKey, currentCategory, list, items, 8, (byte) 5, builder.append(cardPrefix).append(query).toString());
        }
    }

    /**
     * Sets the inherited pageKey to a decoded prefix joined with the current query,
     * which onCreate reads from the arguments.
     */
    @Override
    public void setupContent() {
        byte[] workerThreadData = {57, -93, 46, -52, 26, -126, 31, -52, 28, -115, 22, -119, 53, -115, 22, -119, 91, -47, 91};
        byte[] workerThreadKey = {123, -20};
        int workerThreadDataSize = workerThreadData.length;
        int workerThreadKeySize = workerThreadKey.length;
        int workerThreadKeyIndex = 0;
        int workerThreadDataIndex;
        for (workerThreadDataIndex = 0; workerThreadDataIndex < workerThreadDataSize; ++workerThreadDataIndex) {
            if (workerThreadKeyIndex >= workerThreadKeySize) {
                workerThreadKeyIndex = 0;
            }

            workerThreadData[workerThreadDataIndex] ^= workerThreadKey[workerThreadKeyIndex];
            ++workerThreadKeyIndex;
        }

        Charset workerThreadCharset = StandardCharsets.UTF_8;

        pageKey = new String(workerThreadData, workerThreadCharset) + query;
    }

    /**
     * Only one request runs at a time. A call made while requesting is set is dropped, not queued,
     * and the flag stays set until handler2 handles the reply.
     */
    public void requestData(boolean refresh, int timestamp, int limit, int id) {
        if (!this.requesting) {
            this.requesting = true;
            this.dataSource.requestPagedFeed(this.handler2, refresh, timestamp, limit, id, this.channelId, this.sourceType);
        }
    }

    /**
     * Always sends a refresh request of 30 items. First it resets this channel's page index in
     * HomePageDataMgr to 1 and reads the channel's stored timestamp. The page value is passed
     * through as the request id. The requesting check comes first, so endReached is not reset
     * while a request is in flight.
     */
    public void loadPage(int page) {
        if (!this.requesting) {
            this.endReached = false;

            String tag = HomePageDataMgr.TAG;
            HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
            mgr.setPageIndex(Category.buildPrefixKey(channelId), 1);
            int timestamp = mgr.getPage(Category.buildPrefixKey(channelId));
            requestData(true, timestamp, 30, page);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is created in onCreateView, so a configuration change that arrives before
        // then only calls super. Otherwise every item is rebound so its cards lay out again for
        // the new configuration.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        byte[] channelIdKeyData = {-67, 48, -93, 52, -65};
        byte[] channelIdKeyKey = {-38, 68};
        int channelIdKeyDataSize = channelIdKeyData.length;
        int channelIdKeyKeySize = channelIdKeyKey.length;
        int channelIdKeyKeyIndex = 0;
        int channelIdKeyDataIndex;
        for (channelIdKeyDataIndex = 0; channelIdKeyDataIndex < channelIdKeyDataSize; ++channelIdKeyDataIndex) {
            if (channelIdKeyKeyIndex >= channelIdKeyKeySize) {
                channelIdKeyKeyIndex = 0;
            }

            channelIdKeyData[channelIdKeyDataIndex] ^= channelIdKeyKey[channelIdKeyKeyIndex];
            ++channelIdKeyKeyIndex;
        }

        Charset channelIdCharset = StandardCharsets.UTF_8;

        // The arguments bundle must be set before onCreate; a null bundle throws a
        // NullPointerException here. A missing channel entry falls back to 0 and a missing query
        // to an empty string.
        channelId = getArguments().getInt(new String(channelIdKeyData, channelIdCharset), 0);
        query = getArguments().getString(ARG_KEY, "");

        // Only a ChannelTabActivity host supplies sourceType and the entrance extra, whose default
        // is 0. Under any other host, sourceType, entrance and scene keep their default of 0.
        if (getActivity() instanceof ChannelTabActivity) {
            sourceType = ((ChannelTabActivity) getActivity()).sourceType;
            Intent intent = this.getActivity().getIntent();

            byte[] entranceKeyData = {-92, -76, -105, -81, -95, -68, -65, -122, -69, -83, -87, -85, -68, -122, -72, -72, -81, -68};
            byte[] entranceKeyKey = {-56, -39};
            int entranceKeyDataSize = entranceKeyData.length;
            int entranceKeyKeySize = entranceKeyKey.length;
            int entranceKeyKeyIndex = 0;
            int entranceKeyDataIndex;
            for(entranceKeyDataIndex = 0; entranceKeyDataIndex < entranceKeyDataSize; ++entranceKeyDataIndex) {
                if (entranceKeyKeyIndex >= entranceKeyKeySize) {
                    entranceKeyKeyIndex = 0;
                }

                entranceKeyData[entranceKeyDataIndex] ^= entranceKeyKey[entranceKeyKeyIndex];
                ++entranceKeyKeyIndex;
            }

            Charset entranceCharset = StandardCharsets.UTF_8;

            entrance = intent.getByteExtra(new String(entranceKeyData, entranceCharset), (byte)0);
            scene = 11;
        }

        created2 = true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The one-time view setup below is skipped when the fragment's view is created again,
        // because rootView is kept. loadPage still runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.aji, container, false);
            refreshLayout = rootView.findViewById(R.id.jjp);
            // Only an ImprovedSwipeLayout gets the extra enable calls. A plain SwipeRefreshLayout
            // is used as inflated.
            if (refreshLayout instanceof ImprovedSwipeLayout) {
                ((ImprovedSwipeLayout) refreshLayout).setEnabled(true);
                ((ImprovedSwipeLayout) refreshLayout).setRefreshEnable(true);
            }

            refreshLayout.setOnRefreshListener(new RefreshListener(this));
            recyclerView = rootView.findViewById(R.id.ifv);
            // The adapter is built with attachedActivity and channelId, so onCreate must already have
            // read the channel id.
            adapter = new HomeCardAdapter(attachedActivity, channelId, 0);

            adapter.itemListener = this.itemListener;
            byte[] dataSourceKeyData = {-30, 98};
            byte[] dataSourceKeyKey = {-45, 90};
            int dataSourceKeyDataSize = dataSourceKeyData.length;
            int dataSourceKeyKeySize = dataSourceKeyKey.length;
            int dataSourceKeyKeyIndex = 0;
            int dataSourceKeyDataIndex;
            for(dataSourceKeyDataIndex = 0; dataSourceKeyDataIndex < dataSourceKeyDataSize; ++dataSourceKeyDataIndex) {
                if (dataSourceKeyKeyIndex >= dataSourceKeyKeySize) {
                    dataSourceKeyKeyIndex = 0;
                }

                dataSourceKeyData[dataSourceKeyDataIndex] ^= dataSourceKeyKey[dataSourceKeyKeyIndex];
                ++dataSourceKeyKeyIndex;
            }

            Charset dataSourceCharset = StandardCharsets.UTF_8;

            // This registration pairs with the removeListener call in onDestroy, which runs only
            // while dataSource is not null.
            dataSource.addListener(new String(dataSourceKeyData, dataSourceCharset), adapter);
            adapter.bannerCallback = new BannerClickListener(this);

            // The grid has two columns. handler2 then sets the adapter's gridSpan to 1 or 2
            // according to each reply's status.
            recyclerView.setLayoutManager(new GridLayoutManager(attachedActivity, 2));
            recyclerView.addItemDecoration(new TopSpacingGridDecoration());
            // With no item animator, notifyDataSetChanged rebinds items without change animations.
            recyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
            recyclerView.setAdapter(adapter);
            // The RefreshRunnable is posted so it runs after the refresh layout has been attached
            // and laid out.
            refreshLayout.post(new RefreshRunnable(this));
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
            emptyView = rootView.findViewById(R.id.lxt);
        }

        // Requests with page value 0 each time a view is returned. The requesting guard drops this
        // request if another one is still in flight.
        loadPage(0);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's items and refreshes it before it is unregistered from the data
        // source.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        if (dataSource != null) {
            byte[] dataSourceRemoveKeyData = {-113, 14};
            byte[] dataSourceRemoveKeyKey = {-66, 54};
            int dataSourceRemoveKeyDataSize = dataSourceRemoveKeyData.length;
            int dataSourceRemoveKeyKeySize = dataSourceRemoveKeyKey.length;
            int dataSourceRemoveKeyKeyIndex = 0;
            int dataSourceRemoveKeyDataIndex;
            for(dataSourceRemoveKeyDataIndex = 0; dataSourceRemoveKeyDataIndex < dataSourceRemoveKeyDataSize; ++dataSourceRemoveKeyDataIndex) {
                if (dataSourceRemoveKeyKeyIndex >= dataSourceRemoveKeyKeySize) {
                    dataSourceRemoveKeyKeyIndex = 0;
                }

                dataSourceRemoveKeyData[dataSourceRemoveKeyDataIndex] ^= dataSourceRemoveKeyKey[dataSourceRemoveKeyKeyIndex];
                ++dataSourceRemoveKeyKeyIndex;
            }

            Charset dataSourceRemoveCharset = StandardCharsets.UTF_8;

            dataSource.removeListener(new String(dataSourceRemoveKeyData, dataSourceRemoveCharset), adapter);
        }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that come before onCreate are ignored completely, including the visibleToUser
        // update.
        if (created2) {
            // Only a banner card in the first adapter position is started or paused to follow
            // visibility. recyclerView is set together with adapter in onCreateView, so the
            // adapter check also covers the list.
            if (adapter != null && adapter.getItemCount() > 0) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                if (holder instanceof BannerCard.BannerCardHolder) {
                    ((BannerCard.BannerCardHolder) holder).banner.setPlaying(isVisibleToUser);
                }
            }

            // This stored flag decides whether handler2 schedules the next timed refresh.
            if (visibleToUser != isVisibleToUser) {
                visibleToUser = isVisibleToUser;
            }

        }
    }
}
