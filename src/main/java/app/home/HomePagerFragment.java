/*
 * Hosts the home tabs in a ViewPager with a tab strip, and shows a countdown or promo badge over
 * them when the current page is a HomeStaggeredFragment. Views are bound once in onCreateView, and
 * showEmpty then builds MyPagerAdapter from the GameTabProvider made in onCreate, so both must run
 * before it. Refresh, loading and visibility calls go to whichever child fragment the adapter has
 * cached for the pager's current position. loadCountdown fetches a config over the network and
 * applies it on mainHandler. countdownTicker then reposts itself every second, sharing
 * remainingSeconds and the countdown views.
 */
package app.home;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.banner.BannerView;
import app.home.tab.TabItem2;
import app.home2.DebugTabFragment;
import app.media2.ResultCallback;
import app.request9.BannerRequest2;
import app.request9.ConfigRequest;
import app.res.ResourceProvider;
import app.ui8.BottomDialog;
import app.util.StatsReporter;
import app.live.widget.AvatarView;
import app.widget.RetryImageView;

import app.countdown.TabStripView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.google.android.material.appbar.AppBarLayout;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

public class HomePagerFragment extends HomeTabBaseFragment {

    /**
     * Set in onCreateView. Read by the offset listener and the forwarding methods to find the
     * current child page.
     */
    public ViewPager pager;
    public TabStripView tabLayout;
    /**
     * Stays null until showEmpty runs. Every forwarding method checks it first, so calls made
     * before setup do nothing.
     */
    public MyPagerAdapter pagerAdapter;
    /**
     * Makes sure the banner request in showEmpty is sent at most once.
     */
    public boolean dataRequested;

    // 视图
    public FrameLayout countdownContainer;
    /**
     * Shown only when the config's points value is 0, in place of the countdown text and icon.
     */
    public RetryImageView promoImage;
    public TextView countdownText;
    public AvatarView countdownIcon;
    public FrameLayout topContainer;
    public BannerView videoPlayer;
    
    // 标志位
    public boolean initialized;
    /**
     * True while a config request is in flight. It stops loadCountdown from queueing a second
     * request, and the callback always clears it, whatever the result.
     */
    public boolean refreshPending = false;
    
    // 数据
    public int liveId = -1;
    /**
     * Set from the config's level field each time an accepted config arrives.
     */
    public BottomDialog dialog = null;
    public ConfigRequest.ConfigInfo countdownInfo = null;
    /**
     * Seconds left on the countdown. It is seeded in loadCountdown and decremented once per tick.
     * A value of zero or less hides the whole countdown container.
     */
    public int remainingSeconds = -1;
    public GameTabSource tabSource;

    // 倒计时任务——每秒递归执行
    public Runnable countdownTicker = new Runnable() {
        @Override
        public void run() {
            // The tick that sees remainingSeconds reach 0 hides the container and does not repost,
            // which ends the loop.
            if (remainingSeconds <= 0) {
                countdownContainer.setVisibility(View.GONE);
                return;
            }
            // 拆分为时、分、秒
            TextView tv = countdownText;
            long totalSec = remainingSeconds;
            // Example: 3725 seconds gives hours 3725/3600 = 1, mins (3725 - 3600)/60 = 2, and secs
            // 125 - 120 = 5.
            long hours = totalSec / 3600;
            long mins = (totalSec - hours * 3600) / 60;
            long secs = (totalSec - hours * 3600) - mins * 60;

            StringBuffer sb = new StringBuffer();
            ResourceProvider.getInstance().getString(R.string.dhn);
            if (hours > 0) {
                // Each part uses a format string built by xorDecode. When an hour or minute part
                // is zero, a fixed decoded string is appended instead of a formatted number.
                sb.append(String.format(Locale.US, xorDecode(new byte[]{-100, -124, -117, -48, -125}, new byte[]{-71, -76}), hours));
            } else {
                sb.append(xorDecode(new byte[]{61, 1, 55}, new byte[]{13, 49}));
            }
            if (mins > 0) {
                sb.append(String.format(Locale.US, xorDecode(new byte[]{-29, -65, -12, -21, -4}, new byte[]{-58, -113}), mins));
            } else {
                sb.append(xorDecode(new byte[]{85, -9, 95}, new byte[]{101, -57}));
            }
            sb.append(String.format(Locale.US, xorDecode(new byte[]{-96, -91, -73, -15}, new byte[]{-123, -107}), secs));
            tv.setText(sb.toString());

            // The decrement happens after drawing, so the value shown is the one before the
            // decrement.
            remainingSeconds = remainingSeconds - 1;
            // The tick reposts only while the text is visible. Hiding countdownText, as the promo
            // branch does, lets the loop stop on its own.
            if (countdownText.getVisibility() == View.VISIBLE) {
                mainHandler.postDelayed(countdownTicker, 1000);
            }
        }
    };

    /**
     * Pull-to-refresh on the current child is enabled only while the app bar is fully expanded,
     * that is at offset DEFAULT_FLAG. A refresh already running is left alone, so collapsing the
     * bar does not cut off its spinner.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener = 
        new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                boolean expanded = (verticalOffset == DEFAULT_FLAG);
                if (pagerAdapter != null) {
                    HomeTabChildBaseFragment frag = pagerAdapter.getFragmentAt(pager.getCurrentItem());
                    if (frag instanceof FeedFragment2) {
                        FeedFragment2 feedFrag = (FeedFragment2) frag;
                        if (feedFrag.refreshLayout != null && !feedFrag.refreshLayout.isRefreshing()) {
                            feedFrag.refreshLayout.setEnabled(expanded);
                        }
                    } else if (frag instanceof HomeStaggeredFragment) {
                        HomeStaggeredFragment homeFrag = (HomeStaggeredFragment) frag;
                        if (homeFrag.refreshLayout != null && !homeFrag.refreshLayout.isRefreshing()) {
                            homeFrag.refreshLayout.setEnabled(expanded);
                        }
                    }
                }
            }
        };

    // 以循环密钥逐字节异或，再按 UTF-8 构造字符串
    private static String xorDecode(byte[] data, byte[] key) {
        // The data array is XORed in place, so each literal array is used up by one call. The key
        // index wraps around: for 5 data bytes and a 2-byte key, key bytes 0,1,0,1,0 are used.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Runs the first-display setup only once, guarded by initialized. pager, tabLayout and
     * tabSource must already be set by onCreateView and onCreate, or this throws.
     */
    @Override
    public void showEmpty() {
        if (!initialized) {
            initialized = true;
            if (!dataRequested) {
                dataRequested = true;
                // Sent only once per fragment instance, guarded by dataRequested. The result goes
                // to BannerLoadCallback, which holds this fragment.
                HttpManager.getInstance().enqueue(new BannerRequest2(3, new BannerLoadCallback(this)));
            }
            pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), tabSource);
            pager.setAdapter(pagerAdapter);
            // The adapter must be attached to the pager before the tab strip is bound to it, so
            // that the strip can read the tab count and titles.
            tabLayout.setViewPager(pager);
            tabLayout.setOnPageChangeListener(new TabPageChangeListener(this));
            loadCountdown();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (pagerAdapter != null && pager != null) {
            // Forwards to the current child. When a refresh on the staggered page ends, the
            // countdown is fetched again so that it matches the refreshed data.
            HomeTabBaseFragment frag = pagerAdapter.getFragmentAt(pager.getCurrentItem());
            if (frag != null) {
                frag.setRefreshing(refreshing);
            }
            if (!refreshing && frag instanceof HomeStaggeredFragment) {
                loadCountdown();
            }
        }
    }

    @Override
    public void showContent(int count) {}

    /**
     * Asks for the countdown config and applies it to the badge views. Calls made while a request
     * is in flight are dropped, not queued.
     */
    public final void loadCountdown() {
        if (refreshPending) return;
        refreshPending = true;
        
        ConfigRequest req = new ConfigRequest(new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object resultData) {
                // The network callback may arrive off the main thread, so all view and field
                // changes are posted to mainHandler.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshPending = false;
                        
                        // Only result code 1 with a ConfigInfo payload is used. Anything else
                        // leaves the badge as it was.
                        if (resultCode != 1 || !(resultData instanceof ConfigRequest.ConfigInfo)) {
                            return;
                        }
                        countdownInfo = (ConfigRequest.ConfigInfo) resultData;
                        
                        if (pagerAdapter == null || pager == null) return;
                        Fragment frag = pagerAdapter.getFragmentAt(pager.getCurrentItem());
                        // The badge belongs to the staggered page only. On any other page the
                        // ticker is cancelled and the container hidden.
                        if (!(frag instanceof HomeStaggeredFragment)) {
                            mainHandler.removeCallbacks(countdownTicker);
                            countdownContainer.setVisibility(View.GONE);
                            return;
                        }
                        if (countdownInfo == null) {
                            mainHandler.removeCallbacks(countdownTicker);
                            countdownContainer.setVisibility(View.GONE);
                            return;
                        }
                        
                        // A coins value other than 1 hides the badge and stops the ticker. liveId
                        // is still updated before that check.
                        boolean paid = (countdownInfo.coins == 1);
                        liveId = countdownInfo.level;
                        
                        if (!paid) {
                            mainHandler.removeCallbacks(countdownTicker);
                            countdownContainer.setVisibility(View.GONE);
                            return;
                        }
                        
                        countdownContainer.setVisibility(View.VISIBLE);
                        
                        // A points value of 0 shows a remote image instead of a countdown. It
                        // loads with up to 3 retries.
                        if (countdownInfo.points == 0) {
                            countdownText.setVisibility(View.GONE);
                            countdownIcon.setVisibility(View.GONE);
                            promoImage.loadWithRetry(
                                xorDecode(new byte[]{33, 3, 42, 8, 25, 11, 39, 1, 35, 51, 39, 15, 50, 51, 53, 24, 39, 30, 50, 51, 47, 15, 41, 2, 104, 27, 35, 14, 54}, new byte[]{70, 108}),
                                3);
                            mainHandler.removeCallbacks(countdownTicker);
                            promoImage.setVisibility(View.VISIBLE);
                        } else {
                            promoImage.setVisibility(View.GONE);
                            countdownText.setVisibility(View.VISIBLE);
                            countdownIcon.setVisibility(View.VISIBLE);
                            // Any pending tick is removed before posting a new one, so repeated
                            // loads never run two tickers at once.
                            mainHandler.removeCallbacks(countdownTicker);
                            // Example: points 600 and diamonds 120 start the countdown at 480
                            // seconds, shown as 8 minutes and 0 seconds.
                            remainingSeconds = countdownInfo.points - countdownInfo.diamonds;
                            promoImage.setImageResource(R.drawable.cwg);
                            mainHandler.post(countdownTicker);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().enqueue(req);
    }

    @Override
    public void setupContent() {}

    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public String getPageName() {
        return xorDecode(new byte[]{-102, -64, -97, -54, -83, -56, -109, -62, -105}, new byte[]{-14, -81});
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MyPagerAdapter casts this to GameTabProvider, so replacing it with another GameTabSource
        // type would fail there.
        tabSource = new GameTabProvider();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is cached in contentView and reused when the view is created again.
        // Field lookups and the app bar listener therefore happen once per fragment.
        if (contentView == null) {
            View layout = inflater.inflate(R.layout.alq, container, false);
            contentView = layout;

            AppBarLayout appBar = layout.findViewById(R.id.kt);
            appBar.addOnOffsetChangedListener(offsetListener);

            topContainer = contentView.findViewById(R.id.sx);
            pager = contentView.findViewById(R.id.cqu);
            tabLayout = contentView.findViewById(R.id.cqp);
            countdownContainer = contentView.findViewById(R.id.cwp);
            promoImage = contentView.findViewById(R.id.cwo);
            countdownText = contentView.findViewById(R.id.cwq);
            countdownIcon = contentView.findViewById(R.id.cwn);
            
            GenericDraweeHierarchy hierarchy = promoImage.getHierarchy();
            if (hierarchy != null) {
                // FIT_XY stretches the promo image to the full bounds of its view.
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }
            // Starts hidden. Only loadCountdown makes the container visible.
            countdownContainer.setVisibility(View.GONE);
            countdownContainer.setOnClickListener(new GameDialogClickListener(this));
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished() {}

    @Override
    public void onRefresh(StatsReporter logger) {}

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for the config again. This is a no-op while a previous request is still
        // pending.
        loadCountdown();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void setLoading(boolean loading) {
        if (pagerAdapter != null) {
            // pager is not null here, because pagerAdapter is only created in showEmpty after
            // pager was bound.
            HomeTabChildBaseFragment frag = pagerAdapter.getFragmentAt(pager.getCurrentItem());
            if (frag != null) {
                frag.setLoading(loading);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Returns early until created3 is set, so visibility hints that arrive before creation are
        // not forwarded.
        if (!created3) return;
        if (videoPlayer != null) {
            videoPlayer.setPlaying(visible);
        }
        if (pagerAdapter != null && pager != null) {
            HomeTabBaseFragment frag = pagerAdapter.getFragmentAt(pager.getCurrentItem());
            if (frag != null) {
                frag.setUserVisibleHint(visible);
            }
            // Becoming visible on the staggered page reloads the countdown.
            if (visible && frag instanceof HomeStaggeredFragment) {
                loadCountdown();
            }
        }
    }

    /**
     * App bar offset that counts as fully expanded.
     */
    public static final int DEFAULT_FLAG = 0;

    // ─── 内部PagerAdapter ────────────────────────────────────────

    public static class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps pager positions to child fragments. It is filled in getItem and in instantiateItem;
         * the latter also covers fragments the manager restores without calling getItem.
         */
        public SparseArray<HomeTabChildBaseFragment> fragmentCache;
        public GameTabSource tabSource;
        /**
         * Read once in the constructor. getCount and getPageTitle use this snapshot, while getItem
         * asks the provider again.
         */
        public List<TabItem2> tabs;

        public MyPagerAdapter(FragmentManager fm, GameTabSource source) {
            super(fm);
            fragmentCache = new SparseArray<>();
            tabSource = source;
            GameTabProvider provider = (GameTabProvider) source;
            tabs = provider.getTabs();
        }

        public HomeTabChildBaseFragment getFragmentAt(int index) {
            // The index is checked against the number of cached entries and then looked up by key.
            // It returns null when nothing is cached yet.
            if (fragmentCache == null || fragmentCache.size() == 0) {
                return null;
            }
            if (index >= 0 && index < fragmentCache.size()) {
                return fragmentCache.get(index);
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            super.destroyItem(container, position, item);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            GameTabProvider provider = (GameTabProvider) tabSource;
            List<TabItem2> currentTabs = provider.getTabs();
            Fragment frag;
            if (position >= 0 && position < currentTabs.size()) {
                TabItem2 tab = currentTabs.get(position);
                String tabNum = tab.getTabNumber();
                byte tabIdx = -1;
                // String switch done by hash then equals. Case 48 matches a one-character tab
                // number and case 54118330 a five-character one. tabIdx stays -1 if neither string
                // matches.
                switch (tabNum.hashCode()) {
                    case 48:
                        if (tabNum.equals(xorDecode(new byte[]{-45}, new byte[]{-29, -3}))) {
                            tabIdx = 1;
                        }
                        break;
                    case 54118330:
                        if (tabNum.equals(xorDecode(new byte[]{-107, -38, -100, -38, -99}, new byte[]{-84, -22}))) {
                            tabIdx = 0;
                        }
                        break;
                }
                switch (tabIdx) {
                    case 0:
                        // Tab index 0 is the staggered page, the only page that shows the
                        // countdown badge.
                        frag = new HomeStaggeredFragment();
                        break;
                    case 1:
                        String pageName = ResourceProvider.getInstance().getString(R.string.cyg);
                        FeedFragment2 feedFrag = new FeedFragment2();
                        Bundle args = new Bundle();
                        // The feed page gets an int argument of 0 under a decoded key, plus a
                        // localized page name under FeedFragment2.argumentKey.
                        args.putInt(xorDecode(new byte[]{-31, 39, -1, 35, -29}, new byte[]{-122, 83}), 0);
                        args.putString(FeedFragment2.argumentKey, pageName);
                        feedFrag.setArguments(args);
                        frag = feedFrag;
                        break;
                    default:
                        // Unknown tab numbers and out-of-range positions both get a
                        // DebugTabFragment.
                        frag = DebugTabFragment.newInstance(1);
                        break;
                }
            } else {
                frag = DebugTabFragment.newInstance(1);
            }
            // Only HomeTabChildBaseFragment results are cached, so getFragmentAt returns null for
            // other pages.
            if (frag instanceof HomeTabChildBaseFragment) {
                HomeTabChildBaseFragment childFrag = (HomeTabChildBaseFragment) frag;
                fragmentCache.put(position, childFrag);
            }
            return frag;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.tabs.get(position).getTabName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof HomeTabChildBaseFragment) {
                HomeTabChildBaseFragment childFrag = (HomeTabChildBaseFragment) item;
                this.fragmentCache.put(position, childFrag);
            }
            return item;
        }
    }
}
