/*
 * Shows a two-column grid of videos for one country, which arrives through the launching intent,
 * and pages items in through a HomePageRequester. loadVideos sends requests that answer to the
 * handler as message 1 carrying a LoadResult. The handler then clears the loading guard, sets the
 * adapter's view mode, records whether more pages exist and toggles the empty view. Item taps go
 * through itemListener, which may ask for confirmation, opens the live room via openItem and
 * reports the click. The static activeCount lets onDestroy clear shared page data only when the
 * last instance goes.
 */
package app.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog20.AppDialog;
import app.feed.listeners.BackClickListener;
import app.feed.listeners.ReloadRefreshListener;
import app.feed.listeners.ReloadRunnable;
import app.feed.listeners.VideoScrollListener;
import app.home2.HomePageLoader;
import app.home2.HomePageRequester;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.main.TopSpacingGridDecoration;
import app.res.ResourceProvider;
import app.session.ImprovedSwipeLayout;
import app.share.PollingFragment;
import app.support2.Preferences;
import app.ui.listeners2.ToastHelper;
import app.util.StatsReporter;

import com.beldetia.common.util.NetworkUtil;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.VideoSelectGenderCard;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.user.global.adapter.VideoGlobalAdapter;
import com.beldetia.user.global.presenter.bo.CountryBo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class VideoListActivity extends PollingFragment {
    /**
     * Both constants are decoded once in the static block. defaultTag serves as the toast text on
     * a failed refresh, as the stats tag and as currentTag. countryExtra is the extra key that
     * launch writes and onCreate reads.
     */
    public static final String defaultTag;
    public static final String countryExtra;
    /**
     * Incremented in onCreate before the country check and decremented in onDestroy, so an
     * instance that finishes early still balances out; onDestroy purges shared data only when it
     * reaches 0.
     */
    public static int activeCount;

    public RecyclerView recyclerView;
    public VideoGlobalAdapter adapter;
    public HomePageRequester dataManager;
    public LinearLayout emptyView;
    public SwipeRefreshLayout refreshLayout;
    public VideoSelectGenderCard.GenderOption genderSelection;
    /**
     * Forwarded unchanged into each request and each exposure report.
     */
    public int pageIndex;
    /** The list's last scroll state, as the scroll listener hands it on. */
    public int listPosition;
    /**
     * Guards against overlapping requests: loadVideos sets it, and it is cleared only when the
     * handler receives a result.
     */
    public boolean loading = false;
    /**
     * Set to the inverse of the last successful result's hasMore, and reset by refreshList.
     */
    public boolean endReached = false;
    public CountryBo country;
    public Handler handler;
    /**
     * True until the user confirms the no-network dialog once; after that, items open without
     * asking.
     */
    public boolean promptEnabled;
    public AbsRecyclerViewAdapter.OnItemSelectedListener itemListener;

    /**
     * The handler and item listener are built here, so both exist before onCreate hands
     * itemListener to the adapter.
     */
    public VideoListActivity() {
        long currentTimeMillis = System.currentTimeMillis();
        // The no-argument Handler binds to the looper of the constructing thread, and
        // handleMessage runs there.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Other message codes and a null obj are ignored; obj is cast to LoadResult
                // without a check.
                if (msg.what == 1) {
                    VideoListActivity page = VideoListActivity.this;
                    if (msg.obj != null) {
                        HomePageRequester.LoadResult result = (HomePageRequester.LoadResult) msg.obj;
                        // A result without data clears the guard early; both branches below clear
                        // it again.
                        if (result.data == null) {
                            page.loading = false;
                        }
                        // Status 1 means success: view mode 1, endReached taken from hasMore, and
                        // postDelayedCallback(true) on the base class. Any other status switches
                        // to view mode 2 and shows a toast only for a refresh, so failed page
                        // loads stay silent.
                        if (result.status == 1) {
                            page.endReached = !result.hasMore;
                            page.adapter.viewMode = 1;
                            page.adapter.notifyDataSetChanged();
                            page.loading = false;
                            page.refreshLayout.setRefreshing(false);
                            page.postDelayedCallback(true);
                        } else {
                            page.adapter.viewMode = 2;
                            page.adapter.notifyDataSetChanged();
                            if (result.refresh) {
                                ToastHelper.show(VideoListActivity.defaultTag);
                            }
                            page.loading = false;
                            page.refreshLayout.setRefreshing(false);
                        }
                        // Checked after either branch, so the empty view follows the adapter's
                        // item count whatever the status.
                        if (page.adapter.getItemCount() == 0) {
                            page.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            page.emptyView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        this.promptEnabled = true;
        this.itemListener = new AbsRecyclerViewAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final GameItem item, final Bitmap bitmap, final int position) {
                // The dialog appears only while promptEnabled is true and the network type is 0;
                // otherwise the item opens at once.
                if (promptEnabled && NetworkUtil.getNetworkType(AppManager.application) == 0) {
                    final AppDialog dialog = new AppDialog(VideoListActivity.this);
                    dialog.clickListener = new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(final View view) {
                            // A tap on any view other than lil or dpn confirms: it turns off
                            // further prompts and opens the item. Those two ids only dismiss the
                            // dialog.
                            if (view.getId() != R.id.lil && view.getId() != R.id.dpn) {
                                dialog.dismiss();
                                promptEnabled = false;
                                openItem(VideoListActivity.this, item, bitmap);
                            } else {
                                dialog.dismiss();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    };
                    dialog.show();
                } else {
                    openItem(VideoListActivity.this, item, bitmap);
                }
                // Reported right after the tap, before any dialog is answered, so a dismissed
                // prompt is still counted as a click.
                if (item != null) {
                    final byte flag = statsCollector.itemFlag(item, (byte) 0);
                    statsCollector.reportClick(
                            xorDecode(new byte[]{97, -107}, new byte[]{34, -39}),
                            10,
                            item.gameId,
                            item.gameKey,
                            StatsReporter.formatPosition(xorDecode(new byte[]{-8, -9}, new byte[]{-55, -63}), position),
                            (byte) 2,
                            StatsReporter.itemKind(item),
                            StatsReporter.itemState(item),
                            flag,
                            item.subType,
                            (byte) 2
                    );
                }
            }
        };
    }

    /**
     * Does nothing when the item has no url. Otherwise it starts the live room with the page's
     * requester, the country's phone code and the gender code from mapGenderCode; country and
     * genderSelection must already be set, which onCreate does.
     */
    public static void openItem(final VideoListActivity page, final GameItem item, final Bitmap bitmap) {
        if (!TextUtils.isEmpty(item.url)) {
            final HomePageRequester requester = page.dataManager;
            final String countryCode = page.country.phoneCode;
            LiveRoomFragment.startLiveRoomWithOptions(page, item, requester, bitmap, 16, Integer.valueOf(page.mapGenderCode(page.genderSelection.gender)), countryCode, 0, 0, "", 0, 0, 0, null, null);
        }
    }

    /**
     * Returns silently on a null context or country. The country travels as a parcelable extra
     * under countryExtra, and an extra flag is added when the context is not an Activity.
     */
    public static void launch(final Context context, final CountryBo countryBo) {
        if (context == null || countryBo == null) {
            return;
        }
        final Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra(countryExtra, countryBo);
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    @Override
    public void flushStats(final StatsReporter statsReporter) {
        if (this.recyclerView != null && this.adapter != null) {
            statsReporter.reportExposure(this.pageIndex, this.recyclerView, this.adapter.getItems(), VideoListActivity.defaultTag);
            statsReporter.reportExposure((byte) 1, HomePageDataMgr.DataType.HOME_PAGE, xorDecode(new byte[]{81, -77}, new byte[]{96, -123}), this.pageIndex, this.recyclerView, this.adapter.getItems(), 10, (byte) 0, VideoListActivity.defaultTag);
        }
    }

    @Override
    public void setupViews() {
        // Called from onCreate right after setContentView, so currentTag is set even if the
        // country check then finishes the activity.
        this.currentTag = VideoListActivity.defaultTag;
    }

    /**
     * Results come back to handleMessage through the handler passed in. A call made while loading
     * is true is dropped, not queued. Without a gender selection, a fixed decoded code is sent
     * instead of mapGenderCode's result.
     */
    public void loadVideos(final boolean refresh, final int page, final int pageSize) {
        if (this.loading) {
            return;
        }
        this.loading = true;
        if (this.genderSelection != null) {
            this.dataManager.requestFollowTab(this.handler, refresh, page, pageSize, this.country.phoneCode, this.mapGenderCode(this.genderSelection.gender), this.pageIndex);
        } else {
            this.dataManager.requestFollowTab(this.handler, refresh, page, pageSize, this.country.phoneCode, xorDecode(new byte[]{6}, new byte[]{55, 22}), this.pageIndex);
        }
    }

    /**
     * Chained conditional: the first decoded value that equals gender picks its result, and
     * anything else, including null, falls through to the last branch.
     */
    public final String mapGenderCode(final String gender) {
        return ChatUtils.decoder.decode(new byte[]{53}, new byte[0]).equals(gender) ? ChatUtils.decoder.decode(new byte[0], new byte[0])
                : ChatUtils.decoder.decode(new byte[0], new byte[0]).equals(gender) ? ChatUtils.decoder.decode(new byte[0], new byte[0])
                : ChatUtils.decoder.decode(new byte[0], new byte[0]);
    }

    /**
     * Compares s with two decoded one-byte values to pick ggi or ggh; any other value, including
     * null, gets ggf because equals(null) is false.
     */
    public final String genderLabel(final String s) {
        String s2;
        if (xorDecode(new byte[]{-31}, new byte[]{-48, -67}).equals(s)) {
            s2 = ResourceProvider.getInstance().getString(R.string.ggi);
        } else if (xorDecode(new byte[]{-93}, new byte[]{-109, -124}).equals(s)) {
            s2 = ResourceProvider.getInstance().getString(R.string.ggh);
        } else {
            s2 = ResourceProvider.getInstance().getString(R.string.ggf);
        }
        return s2;
    }

    /**
     * Clears endReached and resets the stored page number to 1, then reads it back as the page to
     * load, with 30 items per page. If a load is already running, loadVideos drops this call but
     * the reset still stands.
     */
    public final void refreshList() {
        this.endReached = false;
        String tag = HomePageDataMgr.TAG;
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        dataMgr.setPage(xorDecode(new byte[]{-116, 45}, new byte[]{-67, 27}), 1);
        this.loadVideos(true, dataMgr.getPage(xorDecode(new byte[]{47, 45}, new byte[]{30, 27})), 30);
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.adapter != null) {
            // Rebinds the items so they lay out again under the new configuration.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        ++VideoListActivity.activeCount;
        this.setContentView(R.layout.eh);
        this.setupViews();
        // Without a country the activity finishes before dataManager is created, which is why
        // onDestroy checks dataManager for null.
        if ((this.country = (CountryBo) this.getIntent().getParcelableExtra(VideoListActivity.countryExtra)) == null) {
            this.finish();
            return;
        }
        this.dataManager = new HomePageLoader();
        this.findViewById(R.id.cvz).setOnClickListener((View.OnClickListener) new BackClickListener(this));
        ((LMTextView) this.findViewById(R.id.cwc)).setAppText(this.country.name);
        // Only an ImprovedSwipeLayout gets refresh explicitly enabled; the refresh listener is set
        // either way.
        if ((this.refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.jjp)) instanceof ImprovedSwipeLayout) {
            ((ImprovedSwipeLayout) this.refreshLayout).setRefreshEnable(true);
            this.refreshLayout.setEnabled(true);
        }
        this.refreshLayout.setOnRefreshListener(new ReloadRefreshListener(this));
        this.recyclerView = (RecyclerView) this.findViewById(R.id.ifv);
        this.adapter = new VideoGlobalAdapter(this);
        this.adapter.itemListener = this.itemListener;
        // The adapter is registered with the data manager under a decoded key and removed again in
        // onDestroy.
        this.dataManager.addListener(xorDecode(new byte[]{-116, 105}, new byte[]{-67, 95}), this.adapter);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.recyclerView.addItemDecoration(new TopSpacingGridDecoration());
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setAdapter(this.adapter);
        // Posted rather than run directly, so it runs on a later pass of the UI thread's queue,
        // after onCreate returns.
        this.refreshLayout.post(new ReloadRunnable(this));
        this.recyclerView.addOnScrollListener(new VideoScrollListener(this));
        this.emptyView = (LinearLayout) this.findViewById(R.id.cwa);
        // Fills in the gender from Preferences only when none is set yet.
        if (this.genderSelection == null) {
            this.genderSelection = new VideoSelectGenderCard.GenderOption();
            final String string = ResourceProvider.getInstance().getString(R.string.jwv);
            this.genderSelection.gender = Preferences.getInstance(AppManager.application).getSelectedGender();
            final String s = this.genderLabel(this.genderSelection.gender);
        }
        // Without network the adapter starts in view mode 2, the same mode a failed load sets.
        if (!this.checkNetwork()) {
            this.adapter.viewMode = 2;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        --VideoListActivity.activeCount;
        // dataManager is null only when onCreate finished early, in which case nothing was
        // registered.
        if (this.dataManager != null) {
            this.dataManager.removeListener(ChatUtils.decoder.decode(new byte[]{65, 82}, new byte[0]), this.adapter);
            // Shared cache entries are dropped only when no listeners remain and this was the last
            // live instance, so other open lists keep their data.
            if (HomePageRequester.getListeners(ChatUtils.decoder.decode(new byte[0], new byte[0])) == null) {
                ChatUtils.decoder.decode(new byte[0], new byte[0]);
                ChatUtils.decoder.decode(new byte[0], new byte[0]);
                this.hashCode();
                ChatUtils.decoder.decode(new byte[0], new byte[0]);
                final int count = VideoListActivity.activeCount;
                if (this.adapter != null && count == 0) {
                    final HomePageDataMgr dataMgr = this.adapter.dataManager;
                    final String key = xorDecode(new byte[]{35, 72}, new byte[]{18, 126});
                    dataMgr.dataMap.remove(key);
                    dataMgr.stateMap.remove(key);
                    dataMgr.removePageData(key);
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pageIndex == 1) {
            final long currentTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    static {
        // Runs once when the class loads; both values come from xorDecode.
        defaultTag = xorDecode(new byte[]{15, 115}, new byte[]{76, 63});
        countryExtra = xorDecode(new byte[]{}, new byte[]{45, -35});
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(final byte[] data, final byte[] key) {
        // Overwrites data in place and wraps the key index j, so 3 data bytes with a 2-byte key
        // pair with key bytes 0, 1, 0. Non-empty data needs a non-empty key, or key[0] throws.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
