/*
 * Screen that shows one FeedFragment per channel in a ViewPager under a tab strip. On create, it
 * uses the shared ItemStore channel list if that list is already filled, copying it and putting an
 * extra tab with id 0 first. Otherwise it sends a ChannelListRequest, whose ChannelListCallback
 * fills the store and relays to GameListDataCallback. setupPager builds the adapter, binds the
 * strip and may move to the tab whose id matches the initial-tab extra. The static starters all
 * put the source-type extra, adding the new-task flag when the context is not an Activity.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import app.countdown.TabStripView;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.LiveRoomActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;
import app.homefeed.callbacks.FinishClickListener;
import callbacks.PaintUtils;
import app.homefeed.callbacks.ItemStore;
import app.homefeed.callbacks.Category;

import app.res.ResourceProvider;

import analytics.Analytics;

public class ChannelTabActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = ChannelTabActivity.class.getSimpleName();
    public ViewPager viewPager;
    /**
     * Page list the adapter reads for count, titles and channel ids. On the cached path its first
     * entry is the id 0 tab.
     */
    public List<Category> tabs;
    public MyPagerAdapter pagerAdapter;
    public TabStripView tabLayout;
    public RemoteImageView feedbackButton;
    /**
     * Read from the intent with a default of 1; onResume checks it against 1.
     */
    public int sourceType;
    /**
     * Channel id to open on; 0, the default, means stay on the first page.
     */
    public int initialTab;

    /**
     * Both extra keys are built once in the static block below from masked bytes, so every starter
     * and onCreate use the same keys.
     */
    public static final String EXTRA_SOURCE_TYPE;
    public static final String EXTRA_INITIAL_TAB;

    static {
        byte[] sourceTypeBytes = {};
        byte[] sourceTypeMask = {34, 126};
        for (int i = 0, k = 0; i < sourceTypeBytes.length; i++, k++) {
            if (k >= sourceTypeMask.length) {
                k = 0;
            }
            sourceTypeBytes[i] ^= sourceTypeMask[k];
        }
        EXTRA_SOURCE_TYPE = new String(sourceTypeBytes, StandardCharsets.UTF_8);
        byte[] initialTabBytes = {};
        byte[] initialTabMask = {13, -91};
        for (int i = 0, k = 0; i < initialTabBytes.length; i++, k++) {
            if (k >= initialTabMask.length) {
                k = 0;
            }
            initialTabBytes[i] ^= initialTabMask[k];
        }
        EXTRA_INITIAL_TAB = new String(initialTabBytes, StandardCharsets.UTF_8);
    }

    public ChannelTabActivity() {
        long now = System.currentTimeMillis();
    }

    /**
     * Returns the intent without starting it and sets only the source type. The caller decides how
     * to launch it.
     */
    public static Intent buildIntent(Context context, int sourceType) {
        Intent intent = BaseActivity.createIntent(context, ChannelTabActivity.class);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        return intent;
    }

    public static void start(Context context, int sourceType) {
        Intent intent = new Intent(context, ChannelTabActivity.class);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        if (!(context instanceof Activity)) {
            // 268435456 is FLAG_ACTIVITY_NEW_TASK. Android requires it when startActivity is
            // called from a context that is not an Activity.
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start, but also puts pageId under a key built from masked bytes.
     */
    public static void startWithExtra(Context context, int sourceType, byte pageId) {
        Intent intent = new Intent(context, ChannelTabActivity.class);
        intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
        byte[] pageIdKeyBytes = {};
        byte[] pageIdKeyMask = {116, -32};
        for (int i = 0, k = 0; i < pageIdKeyBytes.length; i++, k++) {
            if (k >= pageIdKeyMask.length) {
                k = 0;
            }
            pageIdKeyBytes[i] ^= pageIdKeyMask[k];
        }
        intent.putExtra(new String(pageIdKeyBytes, StandardCharsets.UTF_8), pageId);
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    /**
     * Needs tabs filled and viewPager and tabLayout found first. The adapter reads tabs as soon as
     * it is set.
     */
    public final void setupPager() {
        this.pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps two pages on each side of the current one alive instead of the default one.
        this.viewPager.setOffscreenPageLimit(2);
        // Bound after the adapter is set, so the strip can read the titles from it.
        this.tabLayout.setViewPager(this.viewPager);
        if (this.initialTab != 0) {
            int targetIndex = 0;
            ItemStore holder = ItemStore.Holder.instance;
            if (!holder.items.isEmpty()) {
                // Takes the first Category in the store whose id equals initialTab. With no match,
                // targetIndex stays 0.
                for (int i = 0; i < holder.items.size(); i++) {
                    Category tab = holder.items.get(i);
                    if (tab != null && tab.id == this.initialTab) {
                        targetIndex = i;
                        break;
                    }
                }
            }
            // Index 0 counts as no match, so the pager only moves when the match is at index 1 or
            // later and below the page count.
            if (targetIndex != 0 && targetIndex < this.pagerAdapter.getCount()) {
                this.viewPager.setCurrentItem(targetIndex);
            }
        }
    }

    @Override
    public void handleLogout() {
        super.handleLogout();
        if (!(this.viewPager == null || this.pagerAdapter == null)) {
            int position = this.viewPager.getCurrentItem();
            if (!(this.pagerAdapter.fragmentCache == null || this.pagerAdapter.fragmentCache.size() == 0 || position < 0 || position > this.pagerAdapter.fragmentCache.size() - 1)) {
                FeedFragment fragment = (FeedFragment) this.pagerAdapter.fragmentCache.get(position);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ee);
        ((BitmapGuardImageView) findViewById(R.id.iv_back)).setOnClickListener(new FinishClickListener(this));
        this.viewPager = (ViewPager) findViewById(R.id.cqu);
        this.viewPager.addOnPageChangeListener(new PaintUtils(this));
        this.tabLayout = (TabStripView) findViewById(R.id.jlp);
        this.feedbackButton = (RemoteImageView) findViewById(R.id.eje);
        this.feedbackButton.setOnClickListener(this);
        this.feedbackButton.setVisibility(View.VISIBLE);
        Analytics.d((short) 1, (byte) 31, (byte) 0, "", (byte) 0, 0, "");
        this.tabs = new ArrayList();
        final ItemStore tabHolder = ItemStore.Holder.instance;
        // An empty store triggers a fetch. Pages are then set up by the relayed callback, not
        // here.
        if (tabHolder.items == null || tabHolder.items.size() <= 0) {
            // The chain runs ChannelListCallback first, which relays to GameListDataCallback and
            // then appends to the store.
            ChannelListCallback channelCallback = new ChannelListCallback(tabHolder, new GameListDataCallback(this));
            ChannelListRequest request = new ChannelListRequest(channelCallback);
            HttpManager.getInstance().enqueue(request);
        } else {
            // Copies the store's list, so inserting the first tab below does not change the shared
            // store.
            this.tabs.addAll(tabHolder.items);
            // The extra tab gets id 0 and a label from the string resource, ahead of the stored
            // channels.
            this.tabs.add(0, new Category(0, ResourceProvider.getInstance().getString(R.string.ete)));
            setupPager();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults of 1 and 0 apply when an extra is missing.
            this.sourceType = intent.getIntExtra(EXTRA_SOURCE_TYPE, 1);
            this.initialTab = intent.getIntExtra(EXTRA_INITIAL_TAB, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.sourceType == 1) {
            long now = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The feedback button opens LiveRoomActivity. trackViewOnClick runs on each path before
        // the method ends.
        if (v == this.feedbackButton) {
            Analytics.d((short) 2, (byte) 31, (byte) 0, "", (byte) 0, 0, "");
            LiveRoomActivity.startWithOptions(this, null, 13, 2, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * One FeedFragment per entry in tabs. FragmentPagerAdapter calls getItem only when the
     * FragmentManager has no fragment for a position yet, so fragmentCache holds only fragments
     * created here.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public SparseArray<FeedFragment> fragmentCache = new SparseArray();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ChannelTabActivity.this.tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((Category) ChannelTabActivity.this.tabs.get(position)).label;
        }

        @Override
        public Fragment getItem(int position) {
            // The channel id goes into the fragment's arguments under a key built from masked
            // bytes. The tab label goes under FeedFragment.ARG_KEY.
            int channelId = ((Category) ChannelTabActivity.this.tabs.get(position)).id;
            String cachePrefix = ((Category) ChannelTabActivity.this.tabs.get(position)).label;
            FeedFragment fragment = new FeedFragment();
            Bundle args = new Bundle();
            byte[] idKeyBytes = {};
            byte[] idKeyMask = {-72, -111};
            for (int i = 0, k = 0; i < 5; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                idKeyBytes[i] ^= idKeyMask[k];
            }
            args.putInt(new String(idKeyBytes, StandardCharsets.UTF_8), channelId);
            args.putString(FeedFragment.ARG_KEY, cachePrefix);
            fragment.setArguments(args);
            // Records the new fragment by position, replacing any earlier one at that position.
            this.fragmentCache.put(position, fragment);
            return fragment;
        }
    }
}
