/*
 * Hosts the home screen's top tab strip and a ViewPager of child fragments, one per configured
 * tab. The tab list comes from the repository singleton in ConfigHolder, which the posted setup in
 * onCreateView creates as a HomeTabLoader if it is missing. ViewPagerAdapter maps each tab number
 * to a fragment class and records every instance twice: by position in the shared `fragments`
 * list, and by type in fields on the host. It also applies reload flags from the static tabFlags
 * map. After setup the initial tab is chosen, queued tasks run, and the page-change listener keeps
 * currentIndex, statistics, the status bar theme and the filter button in step. Pause, resume and
 * destroy manage idleTimer, which reruns its task after a long stay in the background.
 */
package app.home2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.checklist.NetworkBanner;
import app.config6.CachedItem;
import app.chat8.RecommendBeautyActivity;
import app.config6.ConfigCache;
import game.h5.dialog.MultiCallbackListener;
import app.navigation.SessionManager;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.live.ui3.PlaceholderHelper;
import app.live.ui3.TaskDispatcher;
import events.EventHub;
import app.home.HomePagerFragment;
import app.ui.listeners2.PaddingListener;
import app.ui.listeners2.TabIndicatorRunnable;
import app.ui.listeners2.TopMarginListener;
import app.ui.listeners2.TouchAlphaListener;
import app.connection.FileLogger;
import app.main.MainActivity;
import navigation.NavigationClickListener;
import navigation.NavigationPagerHost;
import app.payment.PaymentUtils;
import app.support2.Preferences;
import presenter.VideoPresenter;
import report.ReportManager;
import app.request9.StatusRequest;
import app.util3.ScreenUtils;
import app.session.UserManager;
import app.share.LivePrepareFragment;
import ui.statusbar.StatusBarHelper;
import swipe.EdgeSwipeHandler;
import app.home.tab.ConfigHolder;
import app.home.tab.HomeTabLoader;
import app.home.tab.TabItem2;
import app.home.tab.TabLookup;
import app.home.tab.TabRepository;
import app.text.TextBuilder;
import app.dialog.swipe.DelegatingListener;
import app.banner6.ReportHelper;
import app.live.ui2.UiUtils;
import app.codec.CodecHolder;
import app.util.CountdownTimer2;
import app.util.DeviceChecks;
import app.util.LogTask;
import app.util.StatsReporter;
import app.ui8.WebViewActivity;
import app.widget.RetryImageView;
import app.widget.ScrollControlViewPager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.homepage.fragment.VideoGirlFragment;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.World.VideoWorldFra;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.h5.HomeWebViewFragment;
import com.beldetia.user.lable.LabelMainFragment;
import com.beldetia.user.patry.LabelPartyFragment;
import com.beldetia.user.skit.HomeTabSkitFragment;
import com.beldetia.user.social.AbstractSocialPage;
import com.beldetia.user.social.fragment.MultiBeamListFra;
import com.beldetia.user.social.fragment.PKVideoListFra;
import com.beldetia.user.social.fragment.SocialFragment;
import com.beldetia.user.v_chat.VChatFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * 功能: 首页视频主页
 */
public class HomeTabFragment extends BaseFra implements VideoPresenter, View.OnClickListener {

    /**
     * Tag passed to every FileLogger call in the fragment lifecycle methods and to the
     * CountdownTimer2 built in onCreate; it is assigned exactly once, in the static block below.
     */
    public static final String TAG;

    static {
        // Each byte is XORed in place with a repeating two-byte key (j wraps to 0 when it reaches
        // the key length), and the result is read as UTF-8; the same loop shape builds the log
        // strings throughout this class.
        byte[] data = {};
        byte[] key = {-41, 64};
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
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(data, charset);
    }

    /**
     * Looked up inside the runnable that onCreateView posts, so it stays null until that message
     * runs; selectTab and getCurrentFragment check for null before using it.
     */
    public ViewPager viewPager;
    /**
     * Tab strip bound to viewPager in setup; onPageSelected and setTabBadgeText null-check it
     * because page events can arrive before or after it is assigned.
     */
    public NavigationPagerHost tabBar;
    /** When a top tab was last clicked, so that a fast second click is dropped. */
    public long lastClickTime;

    /**
     * Built anew in each setup pass around the same `fragments` and `tabs` lists this fragment
     * holds, so the adapter's writes to those lists are visible here without copying.
     */
    public ViewPagerAdapter pagerAdapter;
    /**
     * Ordered tab items, where a list index equals a pager position; setup fills it from
     * HomeTabLoader only when it is null or empty, so a list set beforehand is kept.
     */
    public List<TabItem2> tabs;

    // 布局已经创建完毕
    public boolean viewReady;

    /**
     * 页面已经请求，但是未必有数据
     */
    public boolean dataRequested;


    //异步通知
    public boolean listReady;

    /**
     * Exposes loadTabsTask so setup can register it with the TaskDispatcher under ACTION_FIRST.
     */
    public Runnable getLoadTabsTask() {
        return loadTabsTask;
    }

    /**
     * Tasks queued for after setup; the drain in onCreateView runs them in list order, skips null
     * entries, and clears the list. This class never creates the list, so the drain only acts when
     * it is non-null and non-empty.
     */
    public ArrayList<Runnable> pendingTasks;

    /**
     * Logs construction together with the instance hash code and a thread tag, using strings from
     * the shared codec in CodecHolder.
     */
    public HomeTabFragment() {
        byte[] data = {};
        XorCodec codec = CodecHolder.codec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + hashCode() + buildThreadTag());
    }


    /**
     * Answers from this.tabs, or from the loader's list while setup has not filled this.tabs. It
     * compares tab numbers with TextUtils.equals. For example, with three tabs where only the
     * second matches, index becomes 1 and the result is true.
     */
    public boolean hasTab(TabLookup.TabType checkType) {

        // The repository object is used both as TabLookup and as HomeTabLoader, which holds
        // because setup installs a HomeTabLoader when the slot is empty.
        TabRepository manager2 = (TabRepository) ConfigHolder.getInstance().primary;
        List<TabItem2> tabs = this.tabs;
        TabLookup lookup = (TabLookup) manager2;
        if (tabs == null) {
            tabs = ((HomeTabLoader) lookup).getTabs();
        }
        String number = checkType.tabNumber;
        int index = -1;
        // The loop does not stop at the first match, so index ends at the last match; only whether
        // any match exists affects the result.
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(number, tabs.get(i).getTabNumber())) {
                index = i;
            }
        }
        return index != -1;

    }

    /**
     * Delegates to the repository with this.tabs, which can still be null before setup; the result
     * usually feeds selectTab, which ignores anything outside 0..count-1.
     */
    public int indexOfTab(TabLookup.TabType type) {

        TabRepository manager2 = (TabRepository) ConfigHolder.getInstance().primary;
        return ((TabLookup) manager2).indexOfTab(tabs, type);

    }

    /**
     * 获取当前显示的Fragment（根据viewPager当前显示位置）
     */
    public Fragment getCurrentFragment() {

        // Returns null in three cases: the host activity is gone, setup has not built the pager,
        // or no page has been instantiated yet.
        if (!isActivityAlive()) {
            return null;
        }

        if (viewPager == null || pagerAdapter == null || fragments == null || fragments.size() == 0) {
            return null;
        }

        // Slots are filled in instantiateItem and nulled in destroyItem, so even an in-range
        // current item can yield null.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem > fragments.size() - 1) {
            return null;
        }

        return fragments.get(currentItem);
    }

    /**
     * Relies on currentIndex, which onPageSelected updates, rather than on the pager. TAB_2 is the
     * fallback: with currentIndex at its initial -1, or a tab number fromNumber does not know, the
     * result is TAB_2.
     */
    public TabLookup.TabType getCurrentTabType() {

        int index = currentIndex;
        if (tabs == null || index < 0 || index >= tabs.size()) {
            return TabLookup.TabType.TAB_2;
        }

        TabItem2 currentTabItem = tabs.get(index);

        TabLookup.TabType result = TabLookup.TabType.fromNumber(currentTabItem.getTabNumber());

        if (result == null) {
            result = TabLookup.TabType.TAB_2;
        }

        return result;

    }

    /**
     * 用于加载标签数据的任务
     */
    public Runnable loadTabsTask = new Runnable() {

        // Sends the status request at most once per fragment instance: dataRequested is logged
        // first, then checked, and set after the request is handed to HttpManager, so every later
        // run returns early.
        @Override
        public void run() {

            byte[] tagData = {};
            byte[] tagKey = {67, 62};
            int i = 0;
            int j = 0;
            while (i < 3) {
                if (j >= 2) {
                    j = 0;
                }
                tagData[i] ^= tagKey[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(tagData, charset);
            StringBuilder builder = new StringBuilder();
            byte[] messageData = {};
            byte[] messageKey = {111, -65};
            int k = 0;
            int m = 0;
            while (k < 34) {
                if (m >= 2) {
                    m = 0;
                }
                messageData[k] ^= messageKey[m];
                k++;
                m++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            UiUtils.sendLogFlag(builder.append(new String(messageData, charset1)), dataRequested, tag);
            if (dataRequested) {
                return;
            }

            // StateListener gets a reference to this fragment so the response can reach it.
            StatusRequest request = new StatusRequest(new StateListener(HomeTabFragment.this));
            HttpManager.getInstance().execute(request);
            dataRequested = true;
        }
    };

    /**
     * 适配器，切换的Fragment数据由外部提供
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Same list object as HomeTabFragment.fragments; slot i holds the fragment currently
         * instantiated at pager position i, or null.
         */
        public List<Fragment> fragments;
        public List<TabItem2> tabs;
        /**
         * Host that receives the typed fragment references and the callback and presenter links
         * made in getItem.
         */
        public HomeTabFragment home;

        /**
         * Keeps the given lists by reference, so later changes made through either the host or the
         * adapter are seen by both.
         */
        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TabItem2> tabs, HomeTabFragment fra) {
            super(fm);
            this.fragments = fragments;
            this.tabs = tabs;
            this.home = fra;
        }

        /**
         * 销毁时清空对应位置记录的 Fragment
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Logs the position and thread name before the superclass removes the page.
            byte[] data = {};
            XorCodec codec = CodecHolder.codec;
            FileLogger.logEvent(codec.decode(data, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + position + codec.decode(new byte[]{}, new byte[]{}) + Thread.currentThread().getName());
            super.destroyItem(container, position, object);
            // Nulls the slot so getCurrentFragment, onPageSelected and onHiddenChanged stop
            // treating the page as live, while positions of the other slots stay unchanged.
            fragments.set(position, null);
        }

        @Override
        public Fragment getItem(int position) {

            // Logs the requested position and the adapter's tab list under HomeTabLoader.logTag
            // before choosing a fragment.
            TabRepository manager2 = (TabRepository) ConfigHolder.getInstance().primary;
            List<TabItem2> tabs = this.tabs;
            Objects.requireNonNull((HomeTabLoader) manager2);
            String loaderTag = HomeTabLoader.logTag;
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            XorCodec codec = CodecHolder.codec;
            TextBuilder.appendDecoded(codec, data, new byte[]{}, builder, position);
            FileLogger.logEvent(loaderTag, builder.append(codec.decode(new byte[]{}, new byte[]{})).append(tabs).toString());

            Fragment newFragment;

            // A null tab list or an out-of-range position still yields a fragment
            // (DebugTabFragment with argument 1), so the pager is never handed null.
            if (tabs == null || position < 0 || position > tabs.size() - 1)
                newFragment = DebugTabFragment.newInstance(1);
            else {

                String tabNumber = tabs.get(position).getTabNumber();

                // 按标签编号选择页面
                int kind = -1;
                // Dispatches on hashCode first and confirms with equals, so a string that only
                // shares a hash with an expected tab number keeps kind -1 and reaches the default
                // branch.
                switch (tabNumber.hashCode()) {
                    case 49:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 0;
                        }
                        break;
                    case 50:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 1;
                        }
                        break;
                    case 51:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 2;
                        }
                        break;
                    case 52:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 3;
                        }
                        break;
                    case 53:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 4;
                        }
                        break;
                    case 54:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 5;
                        }
                        break;
                    case 56:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 6;
                        }
                        break;
                    case 57:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 7;
                        }
                        break;
                    case 1568:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 8;
                        }
                        break;
                    case 1569:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 9;
                        }
                        break;
                    case 1570:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 10;
                        }
                        break;
                    case 1574:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 11;
                        }
                        break;
                    case 1575:
                        if (tabNumber.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                            kind = 12;
                        }
                        break;
                    default:
                        break;
                }

                // kind picks the fragment class; -1 means no known number matched, and that case
                // is handled by the ConfigCache lookup in the default branch.
                switch (kind) {

                    case 0: {
                        newFragment = VideoFollowFragment.newInstance(1);
                        break;
                    }

                    case 1: {

                        //审核模式
                        if (LivePrepareFragment.isReviewMode()) {
                            newFragment = new LabelMainFragment();
                        }
                        else {
                            newFragment = new MainVideoFragment();
                        }
                        break;
                    }

                    case 2: {
                        newFragment = new HomeVideoFragment2();
                        break;
                    }

                    case 3: {

                        newFragment = new VideoWorldFra();
                        break;
                    }

                    case 4: {

                        newFragment = new HomeTabsFragment();
                        break;
                    }

                    case 5: {

                        newFragment = new HomePagerFragment();
                        break;
                    }
                    case 6: {

                        newFragment = new VideoGirlFragment();
                        break;
                    }


                    case 7: {

                        newFragment = new SocialFragment();
                        // The social page receives an int argument of 1 under a key built with the
                        // XOR loop, set before the fragment is returned so it is present when the
                        // fragment reads its arguments.
                        Bundle bundle = new Bundle();
                        byte[] keyData = {};
                        byte[] keyKey = {-12, 111};
                        int i = 0;
                        int j = 0;
                        while (i < 13) {
                            if (j >= 2) {
                                j = 0;
                            }
                            keyData[i] ^= keyKey[j];
                            i++;
                            j++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        bundle.putInt(new String(keyData, charset), 1);
                        newFragment.setArguments(bundle);
                        break;
                    }
                    case 8: {

                        // The choice of the party tab depends on the stored party config: a
                        // non-empty value gives LabelPartyFragment, an empty or missing one gives
                        // MultiBeamListFra.
                        if (!TextUtils.isEmpty(Preferences.getInstance(AppManager.application).getPartyConfig())) {
                            newFragment = new LabelPartyFragment();
                        }
                        else {
                            newFragment = new MultiBeamListFra();
                        }
                        break;
                    }
                    case 9: {
                        newFragment = new PKVideoListFra();
                        break;
                    }
                    case 10: {
                        newFragment = new AudioListFragment();
                        break;
                    }
                    case 11: {
                        newFragment = new HomeTabSkitFragment();
                        break;
                    }
                    case 12: {
                        newFragment = new VChatFragment();
                        break;
                    }
                    default: {

                        // Unknown tab numbers are looked up in ConfigCache: an active entry
                        // becomes a web page fragment whose URL is passed as an argument, and
                        // anything else becomes a HomeVideoFragment built with the tab number.
                        CachedItem item = (CachedItem) ConfigCache.entries.get(tabNumber);
                        boolean isWebTab = ConfigCache.isActive(tabNumber);
                        if (isWebTab) {
                            String url = item.url;
                            newFragment = new HomeWebViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(HomeWebViewFragment.urlArgumentKey, url);
                            newFragment.setArguments(bundle);
                        }
                        else {
                            newFragment = new HomeVideoFragment(tabNumber);
                        }
                        break;
                    }

                }
            }


            //记录各标签页的 Fragment
            if (newFragment instanceof HomeVideoFragment) {

                HomeVideoFragment item = (HomeVideoFragment) newFragment;
                home.webTabFragment = item;
            }
            else if (newFragment instanceof VideoFollowFragment) {

                home.followFragment = (VideoFollowFragment) newFragment;
                byte[] keyData = {};
                byte[] keyKey = {-80, -29};
                int i = 0;
                int j = 0;
                while (i < 3) {
                    if (j >= 2) {
                        j = 0;
                    }
                    keyData[i] ^= keyKey[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                Boolean needReload = tabFlags.get(new String(keyData, charset));
                if (needReload != null) {
                    VideoFollowFragment item = home.followFragment;
                    needReload.booleanValue();
                    Objects.requireNonNull(item);
                }
                Objects.requireNonNull(home.followFragment);
            }
            else if (newFragment instanceof MainVideoFragment) {

                home.labelFragment = (MainVideoFragment) newFragment;
                // A stored reload flag is copied only when tabFlags holds a value for the
                // fragment's tag; tabCallback links the fragment back to this host.
                Boolean needReload = tabFlags.get(MainVideoFragment.logTag3);
                if (needReload != null) {
                    home.labelFragment.needsReload = needReload;
                }
                home.labelFragment.tabCallback = home;

            }
            else if (newFragment instanceof HomeVideoFragment2) {

                home.liveTabFragment = (HomeVideoFragment2) newFragment;

                byte[] keyData = {};
                byte[] keyKey = {113, -27};
                int i = 0;
                int j = 0;
                while (i < 3) {
                    if (j >= 2) {
                        j = 0;
                    }
                    keyData[i] ^= keyKey[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                Boolean needsReload = tabFlags.get(new String(keyData, charset));
                if (needsReload != null) {
                    home.liveTabFragment.needsReload = needsReload;
                }

                // The host implements VideoPresenter, so the live tab fragment talks back to it
                // through this field.
                home.liveTabFragment.presenter = home;
            }
            else if (newFragment instanceof HomeTabsFragment) {

                home.tabsFragment = (HomeTabsFragment) newFragment;
            }
            else if (newFragment instanceof VideoWorldFra) {

                home.videoWorldFragment = (VideoWorldFra) newFragment;

                // The pending refresh state is carried over from tabFlags under VideoWorldFra.tag,
                // and parentCallback gives the page a route back to the host.
                Boolean needsReload = tabFlags.get(VideoWorldFra.tag);
                if (needsReload != null) {
                    home.videoWorldFragment.pendingRefresh = needsReload;
                }

                home.videoWorldFragment.parentCallback = home;
            }
            else if (newFragment instanceof HomePagerFragment) {

                home.pagerFragment = (HomePagerFragment) newFragment;
            }
            else if (newFragment instanceof VideoGirlFragment) {

                home.videoGirlFragment = (VideoGirlFragment) newFragment;

            }
            else if (newFragment instanceof SocialFragment) {

                SocialFragment socialFragment = (SocialFragment) newFragment;
                home.socialFragment = socialFragment;

                // A social sub-tab requested before the page existed is applied once here and then
                // cleared, so a later recreation of the page does not select it again.
                if (home.pendingSocialTab != null) {
                    socialFragment.selectTab(home.pendingSocialTab);
                    home.pendingSocialTab = null;
                }
            }


            return newFragment;
        }

        @Override
        public int getCount() {
            // Zero pages while the tab list is null, so an adapter built before tabs load shows
            // nothing.
            return tabs != null ? tabs.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Logs the requested position, then returns the display name stored on the tab item at
            // that position.
            byte[] tagData = {};
            byte[] tagKey = {-68, 89};
            int length = tagData.length;
            int keyLength = tagKey.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                tagData[i] ^= tagKey[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(tagData, charset);
            StringBuilder builder = new StringBuilder();
            byte[] messageData = {};
            byte[] messageKey = {50, 37};
            int messageLength = messageData.length;
            int messageKeyLength = messageKey.length;
            int k = 0;
            int m = 0;
            while (k < messageLength) {
                if (m >= messageKeyLength) {
                    m = 0;
                }
                messageData[k] ^= messageKey[m];
                k++;
                m++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            androidx.media3.common.f0_2.t(builder, new String(messageData, charset1), position, tag);
            return tabs.get(position).getTabName();
        }


        /**
         * 记录已实例化的 Fragment
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The superclass may return an existing or restored fragment without calling getItem,
            // so recording it here covers both paths. The list is first padded with nulls so set()
            // is in range: for an empty list and position 2, three nulls are added and slot 2 is
            // then set.
            Fragment fra = (Fragment) super.instantiateItem(container, position);
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fra);

            return fra;

        }
    }

    /**
     * 切换到指定标签的任务
     */
    public static class TabSwitchTask implements Runnable {

        /**
         * Weak so that a queued switch does not keep a closed fragment in memory.
         */
        public WeakReference<HomeTabFragment> homeRef;
        public TabLookup.TabType tab;

        public TabSwitchTask(WeakReference<HomeTabFragment> homeRef, TabLookup.TabType tab) {
            this.homeRef = homeRef;
            this.tab = tab;
        }

        @Override
        public void run() {
            if (homeRef == null) {
                return;
            }

            HomeTabFragment home = homeRef.get();
            // Fragment 已经关闭时不切换标签
            if (home == null || !home.isActivityAlive()) {
                return;
            }

            // Resolves the position when the task runs, not when it is created, so it follows the
            // tab list at that moment; selectTab ignores an index it cannot use, and the switch is
            // logged with the tab type in either case.
            int tabIndex = home.indexOfTab(tab);

            home.selectTab(tabIndex);
            byte[] tagData = {};
            byte[] tagKey = {0, -44};
            int length = tagData.length;
            int keyLength = tagKey.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                tagData[i] ^= tagKey[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(tagData, charset);
            StringBuilder builder = new StringBuilder();
            byte[] messageData = {};
            byte[] messageKey = {1, -84};
            int messageLength = messageData.length;
            int messageKeyLength = messageKey.length;
            int k = 0;
            int m = 0;
            while (k < messageLength) {
                if (m >= messageKeyLength) {
                    m = 0;
                }
                messageData[k] ^= messageKey[m];
                k++;
                m++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, builder.append(new String(messageData, charset1)).append(tab).toString());

        }
    }

    /**
     * Indexed by pager position and shared with the adapter; setup clears it before attaching a
     * new adapter, because positions restart there.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays -1 until setup picks the initial tab; onPageSelected sets it afterwards, and
     * getCurrentTabType, onHiddenChanged and reportLabelVisible read it.
     */
    public int currentIndex = -1;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only to labelFragment, the MainVideoFragment page; other child
        // pages do not receive them from here.
        super.onActivityResult(requestCode, resultCode, data);
        MainVideoFragment fragment = labelFragment;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        // Logs attachment with a thread tag.
        super.onAttach(activity);
        byte[] data = {};
        byte[] key = {6, 100};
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
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(TAG, new StringBuilder().append(new String(data, charset)).append(buildThreadTag()).toString());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The isRegistered check avoids registering twice if onCreate runs again on the same
        // instance; onDestroy undoes it, and while registered onEventMainThread receives
        // PlaceholderHelper events.
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this);
        }
        // A new timer on every onCreate; onPause stamps it, onResume may rerun its task, and
        // onDestroy cancels it.
        idleTimer = new CountdownTimer2(TAG);
        byte[] data = {};
        byte[] key = {102, 103};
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
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder builder = new StringBuilder().append(new String(data, charset)).append(savedInstanceState);
        byte[] data2 = {};
        byte[] key2 = {81, 28};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int k = 0;
        int m = 0;
        while (k < length2) {
            if (m >= keyLength2) {
                m = 0;
            }
            data2[k] ^= key2[m];
            k++;
            m++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        FileLogger.logEvent(TAG, builder.append(new String(data2, charset1)).append(hashCode()).append(buildThreadTag()).toString());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        byte[] data = {};
        XorCodec codec = CodecHolder.codec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(container);
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(contentView);
        FileLogger.logEvent(TAG, codec.decode(new byte[]{}, new byte[]{}) + savedInstanceState + codec.decode(new byte[]{}, new byte[]{}) + contentView + codec.decode(new byte[]{}, new byte[]{}) + hashCode() + buildThreadTag());

        // An existing contentView is reused instead of inflated again, so a repeated onCreateView
        // returns the same view tree.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ahg, container, false);
        }

        // The top offset goes on topBar as a margin when it has margin params, and on the whole
        // content view as padding otherwise. In both cases the offset is the status bar height
        // plus 6dp: for example, a 72px status bar and 18px for 6dp at 3x density give 90px.
        final View topBar = contentView.findViewById(R.id.djf);
        if ((topBar != null) && topBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

            //RelativeLayout
            int statusBarHeight = StatusBarHelper.getStatusBarHeightWithListener(attachedActivity, new TopMarginListener(this, topBar));
            Objects.requireNonNull(SessionManager.getInstance().session);
            int marginTop = ScreenUtils.dp2px(6f) + statusBarHeight;

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
            params.topMargin = marginTop;
            topBar.setLayoutParams(params);

        }
        else {

            //其它布局
            int statusBarHeight = StatusBarHelper.getStatusBarHeightWithListener(attachedActivity, new PaddingListener(this));
            Objects.requireNonNull(SessionManager.getInstance().session);
            int paddingTop = ScreenUtils.dp2px(6f) + statusBarHeight;
            contentView.setPadding(0, paddingTop, 0, 0);
        }


        // The rest of setup runs as a separate main-thread message after the view is returned,
        // which is why tabBar, viewPager and pagerAdapter are still null right after onCreateView.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {

                byte[] tagData = {};
                XorCodec codec2 = CodecHolder.codec;
                FileLogger.logEvent(TAG, codec2.decode(tagData, new byte[]{}) + buildThreadTag());
                // Installs a HomeTabLoader when no repository exists, which the casts in hasTab,
                // getItem and this setup depend on.
                if ((TabRepository) ConfigHolder.getInstance().primary == null) {
                    ConfigHolder.getInstance().primary = new HomeTabLoader();
                }

                if (CommonsSDK.isPopularEnabled()) {
                    View popularView = contentView.findViewById(R.id.dit);
                    popularView.setVisibility(View.VISIBLE);
                    popularView.setOnClickListener(new PopularClickListener(HomeTabFragment.this));
                }

                tabBar = (NavigationPagerHost) contentView.findViewById(R.id.guk);
                viewPager = (ViewPager) contentView.findViewById(R.id.diw);

                viewPager.addOnPageChangeListener(pageChangeListener);

                // The list is shared with the adapter, so stale slots from an earlier view would
                // otherwise map to the wrong positions.
                fragments.clear();

                List<TabItem2> tabItems = tabs;
                if (tabItems == null || tabItems.isEmpty()) {
                    tabs = ((HomeTabLoader) (TabRepository) ConfigHolder.getInstance().primary).getTabs();
                }

                if (tabs.contains(TabLookup.TabType.TAB_14)) {

                    //语聊tab曝光
                    ReportHelper.reportCoded(codec2.decode(new byte[]{}, new byte[]{}), codec2.decode(new byte[]{}, new byte[]{}), 1, "");

                }


                // Uses the child fragment manager so the tab pages are owned by, and restored
                // with, this fragment.
                FragmentManager fragmentManager = getChildFragmentManager();
                pagerAdapter = new ViewPagerAdapter(fragmentManager, fragments, tabs, HomeTabFragment.this);
                viewPager.setAdapter(pagerAdapter);
                tabBar.setViewPager(viewPager);
                // The indicator runnable is posted after the pager is attached to the tab strip,
                // so it runs in a later message.
                mainHandler.post(new TabIndicatorRunnable(HomeTabFragment.this));

                tabBar.setOnNavigationClickListener(navigationClickListener);

                if (CommonsSDK.isLiveEntryEnabled()) {
                    liveButton = contentView.findViewById(R.id.lqu);
                    liveButton.setOnClickListener(HomeTabFragment.this);
                    liveButton.setOnTouchListener(new TouchAlphaListener(HomeTabFragment.this));
                }

                filterView = (RetryImageView) contentView.findViewById(R.id.iyq);
                filterView.setOnClickListener(HomeTabFragment.this);

                FrameLayout adContainer = (FrameLayout) contentView.findViewById(R.id.fcq);
                NetworkBanner.INSTANCE.show(AppManager.application, adContainer);

                // Marks the view wiring as done; it is set only after the pager, tab strip and
                // buttons are connected.
                viewReady = true;

                // A new dispatcher for this view, with the tab-loading task registered under
                // ACTION_FIRST; reportVisible is called further down, and onEventMainThread calls
                // reportHidden.
                loadState = new TaskDispatcher();
                Runnable tempTabsTask = getLoadTabsTask();
                if (tempTabsTask != null) {
                    loadState.actions.put(TaskDispatcher.ACTION_FIRST, tempTabsTask);
                }

                StringBuilder builder = new StringBuilder();
                byte[] data2 = {};
                byte[] key2 = {-50, -88};
                int i = 0;
                int j = 0;
                while (i < 8) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data2[i] ^= key2[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                FileLogger.logEvent(TAG, builder.append(new String(data2, charset)).append(buildThreadTag()).toString());

                // currentIndex is set before selectTab because selectTab returns early when the
                // index equals the pager's current item, which is 0 for a fresh adapter; if TAB_2
                // sits at position 0, onPageSelected may not fire, and currentIndex is still
                // right.
                int selectedIndex = indexOfTab(TabLookup.TabType.TAB_2);
                currentIndex = selectedIndex;
                selectTab(selectedIndex);

                // Starts the page as settled, the same state the static field has at class load.
                pageSettled = true;

                if (loadState != null) {
                    //异步
                    loadState.reportVisible();
                }

                // When common config is not ready, a status request is sent directly; this does
                // not go through loadTabsTask's dataRequested guard.
                boolean isCommonsReady = isCommonsReady();
                if (!isCommonsReady) {

                    StateListener callback = new StateListener(HomeTabFragment.this);
                    StatusRequest request = new StatusRequest(callback);
                    HttpManager.getInstance().execute(request);
                }

                //异步通知
                listReady = true;
                // Posted again so the queued tasks run after this setup message has finished and
                // listReady is true.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        byte[] data3 = {};
                        byte[] key3 = {116, 104};
                        int k = 0;
                        int m = 0;
                        while (k < 14) {
                            if (m >= 2) {
                                m = 0;
                            }
                            data3[k] ^= key3[m];
                            k++;
                            m++;
                        }
                        Charset charset1 = StandardCharsets.UTF_8;
                        FileLogger.logEvent(TAG, new String(data3, charset1));
                        if (pendingTasks != null && !pendingTasks.isEmpty()) {
                            // The size is read once, so tasks added while the loop runs are not
                            // executed, yet the clear() afterwards still removes them.
                            int size = pendingTasks.size();
                            for (int i = 0; i < size; ++i) {
                                Runnable task = pendingTasks.get(i);
                                if (task != null) {
                                    task.run();
                                }
                            }
                            pendingTasks.clear();
                        }
                    }
                });
            }
        });


        return contentView;

    }


    @Override
    public void onStart() {
        super.onStart();

        byte[] data = {};
        byte[] key = {91, -100};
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
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(TAG, new StringBuilder().append(new String(data, charset)).append(hashCode()).append(buildThreadTag()).toString());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a resume that follows onPause checks the timer. The task reruns when the time since
        // the pause is at least `remaining` minutes: with remaining 5 the threshold is 300000 ms,
        // so a resume 301000 ms after the pause qualifies. A lastTimestamp of -1 skips the check.
        if (isPaused) {
            CountdownTimer2 timer = idleTimer;
            if (timer != null) {
                byte[] data = {};
                byte[] key = {104, -39};
                int i = 0;
                int j = 0;
                while (i < 10) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                // 在后台停留超过设定时长后重新触发计时任务
                if (timer.lastTimestamp != -1L && System.currentTimeMillis() - timer.lastTimestamp >= timer.remaining * 1000 * 60) {
                    byte[] data2 = {};
                    byte[] key2 = {-87, -32};
                    int k = 0;
                    int m = 0;
                    while (k < 13) {
                        if (m >= 2) {
                            m = 0;
                        }
                        data2[k] ^= key2[m];
                        k++;
                        m++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    new String(data2, charset1);
                    byte[] data3 = {};
                    byte[] key3 = {62, -44};
                    int n = 0;
                    int p = 0;
                    while (n < 23) {
                        if (p >= 2) {
                            p = 0;
                        }
                        data3[n] ^= key3[p];
                        n++;
                        p++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    new String(data3, charset2);
                    // The LogTask is created lazily, and any queued copy is removed before
                    // reposting, so at most one copy is pending.
                    if (timer.task == null) {
                        timer.task = new LogTask(timer);
                    }
                    Runnable task = timer.task;
                    if (task != null) {
                        timer.handler.removeCallbacks(task);
                    }
                    // The rerun is posted with a 1ms delay, and only while the timer is active.
                    if (timer.active) {
                        timer.handler.postDelayed(timer.task, 1L);
                    }
                }
            }
            // Cleared whether or not the timer ran, so the next resume without a pause skips the
            // check.
            isPaused = false;
        }


        // Runs only for a valid user whose token has not yet marked the recommendation as done; it
        // then asks RecommendBeautyActivity for recommended anchors.
        if (UserManager.INSTANCE.isValid() && !Preferences.getInstance(attachedActivity).isRecommendDone(UserManager.INSTANCE.getToken())) {

            Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
            String token = UserManager.INSTANCE.getToken();
            long currentTimeMillis = System.currentTimeMillis();
            androidx.media3.common.f0_2.x(androidx.media3.common.f0_2.i(preferences, token), Preferences.KEY_RECOMMEND_TIME, preferences, currentTimeMillis);
            RecommendBeautyActivity.requestRecommendAnchors(attachedActivity);
        }


        byte[] data = {};
        byte[] key = {-69, -71};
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
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(TAG, new StringBuilder().append(new String(data, charset)).append(buildThreadTag()).toString());
    }

    @Override
    public void onPause() {

        super.onPause();

        // Sets the flag and records the pause time that onResume measures against.
        isPaused = true;
        if (idleTimer != null) {
            idleTimer.lastTimestamp = System.currentTimeMillis();
        }
        byte[] data = {};
        byte[] key = {97, -32};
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
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(TAG, new StringBuilder().append(new String(data, charset)).append(buildThreadTag()).toString());
    }


    @Override
    public void onStop() {
        super.onStop();

        byte[] data = {};
        byte[] key = {56, 2};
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
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(TAG, new StringBuilder().append(new String(data, charset)).append(hashCode()).append(buildThreadTag()).toString());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        byte[] data = {};
        byte[] key = {31, 59};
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
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(TAG, new StringBuilder().append(new String(data, charset)).append(hashCode()).append(buildThreadTag()).toString());
    }


    @Override
    public void onDestroy() {
        // Unregisters from EventHub before the superclass teardown, if still registered.
        if (EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().unregister(this);
        }
        super.onDestroy();

        // Cancels a queued timer task and sets lastTimestamp to -1, a value the onResume check
        // treats as not paused.
        CountdownTimer2 timer = idleTimer;
        if (timer != null) {
            byte[] data = {};
            byte[] key = {-6, -46};
            int i = 0;
            int j = 0;
            while (i < 17) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            Runnable task = timer.task;
            if (task != null) {
                timer.handler.removeCallbacks(task);
            }
            timer.lastTimestamp = -1L;
        }
        byte[] data = {};
        byte[] key = {95, 29};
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
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(TAG, new StringBuilder().append(new String(data, charset)).append(hashCode()).toString());
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        // For the live button, the activity behind the navigation listener is marked ready,
        // statistic 113 is reported, and live tab position 2 is saved under a key suffixed with
        // the user token. For the filter button, the VIP page opens with type 2 and statistic 151
        // is reported.
        int id = v.getId();
        if (id == R.id.lqu) {
            NavigationClickListener listener = navigationClickListener;
            if (listener != null) {
                // The cast assumes navigationClickListener is a MainActivity.NavigationListener;
                // the same cast appears in onPageScrolled.
                MainActivity.markReady(((MainActivity.NavigationListener) listener).activity);
            }

            StatsReporter.report(113, "");

            Preferences preferences = Preferences.getInstance(AppManager.application);
            String token = UserManager.INSTANCE.getToken();
            preferences.putInt(Preferences.KEY_LIVE_TAB_POSITION + token, 2);
        }
        else if (id == R.id.iyq) {

            //跳转到Vip支付页
            openPage(2);
            StatsReporter.report(151, "");
        }

        // Every click is passed to the click-tracking helper last, whichever button it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 首次切到 MainVideoFragment 时不上报
     */
    public boolean skipFirstSelect = true;

    /**
     * True after the skit page was selected; onHiddenChanged reads it to pick a black status bar.
     * Only the last branch of onPageSelected resets it.
     */
    public boolean isSkitTab;
    /**
     * True after the voice chat page was selected; onHiddenChanged reads it to pick that page's
     * status bar color.
     */
    public boolean isVChatTab;

    /**
     * 切换到指定位置的标签页
     *
     * @param index 页面索引
     */
    public void selectTab(int index) {
        // Logs the request first, then ignores it when the activity is gone, setup has not run,
        // the page is already current, or the index is outside 0..count-1. For example, with 4
        // tabs the maximum is 3, so index 4 is dropped.
        byte[] data = {};
        byte[] key = {-28, -70};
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
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(TAG, new StringBuilder().append(new String(data, charset)).append(index).append(buildThreadTag()).toString());
        if (!isActivityAlive()) {
            return;
        }

        if (viewPager == null || pagerAdapter == null || getView() == null) {
            return;
        }

        if (index == viewPager.getCurrentItem()) {
            return;
        }

        int max = pagerAdapter.getCount() - 1;

        if (index < 0 || index > max) {
            return;
        }

        // Moving the pager fires onPageSelected, which updates currentIndex and the page-dependent
        // UI.
        viewPager.setCurrentItem(index);
    }

    // 监视页面切换
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

            // True only while the pager is in the settling state; the field is static, so every
            // instance of this fragment sees the same value.
            pageSettled = state == ScrollControlViewPager.SCROLL_STATE_SETTLING;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            boolean isAnchor = AppManager.INSTANCE.isAnchor();
            // A callback at position 0 with zero offset while not settled means the pager sits at
            // its first page. If the user is not an anchor and the pager reports a horizontal
            // drag, the edge swipe is reported and passed to EdgeSwipeHandler with the activity.
            if (arg0 == 0 && arg1 == 0 && arg2 == 0 && !pageSettled && !isAnchor) {
                pageSettled = true;
                if ((viewPager instanceof ScrollControlViewPager) && ((ScrollControlViewPager) viewPager).isScrollingHorizontally) {
                    if (navigationClickListener != null) {
                        MainActivity.NavigationListener listener = (MainActivity.NavigationListener) navigationClickListener;
                        ReportManager.getInstance().report(1);
                        EdgeSwipeHandler.onEdgeSwipe(listener.activity);
                    }
                }
            }

            // Once common config is ready, a null session fails here with NullPointerException.
            if (isCommonsReady()) {
                Objects.requireNonNull(SessionManager.getInstance().session);
            }
        }

        @Override
        public void onPageSelected(int arg0) {

            byte[] data = {};
            XorCodec codec = CodecHolder.codec;
            String tag = codec.decode(data, new byte[]{});
            StringBuilder builder = new StringBuilder();
            TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, arg0);
            FileLogger.logEvent(tag, builder.append(codec.decode(new byte[]{}, new byte[]{})).append(currentIndex).append(codec.decode(new byte[]{}, new byte[]{})).append(currentTabTag).append(buildThreadTag()).toString());
            // currentIndex is updated after the log line, so the log shows both the old and the
            // new position.
            currentIndex = arg0;
            StringBuilder tagBuilder = androidx.media3.exoplayer.drm.a_2.a(arg0);
            // The tab tag is first built from the position alone; it is replaced just below with
            // the position plus the page class name when a fragment is recorded for that slot.
            currentTabTag = TextBuilder.appendDecodedString(codec, new byte[]{-93}, new byte[]{-114, 63}, tagBuilder);

            // The badge is hidden on every page change and shown again only when the VideoWorldFra
            // page is selected.
            if (tabBadgeView != null) {
                tabBadgeView.setVisibility(View.GONE);
            }


            if (currentIndex >= 0 && currentIndex < fragments.size()) {
                Fragment fra = fragments.get(currentIndex);

                if (fra != null) {
                    currentTabTag = androidx.media3.exoplayer.drm.a_2.a(arg0).append(codec.decode(new byte[]{}, new byte[]{})).append(fra.getClass().getSimpleName()).toString();
                }


                // The first selection of MainVideoFragment is not reported, only remembered,
                // because it comes from the initial setup rather than a user switch; later
                // selections report statistic 101.
                if (fra instanceof MainVideoFragment) {
                    if (!skipFirstSelect) {
                        StatsReporter.report(101, "");
                    }
                    else {
                        skipFirstSelect = false;
                    }
                }
                else if (fra instanceof HomeVideoFragment2) {

                    StatsReporter.report(102, "");
                }
                else if (fra instanceof HomeTabsFragment) {
                    StatsReporter.report(103, "");
                }
                else if (fra instanceof HomePagerFragment) {
                    StatsReporter.report(107, "");
                }
                else if (fra instanceof VideoWorldFra) {

                    // The badge view is looked up on the tab whose number findVideoTabIndex
                    // matches; if that tab or its view is missing, a badge remembered from before
                    // is reused.
                    int pos = findVideoTabIndex();
                    if (pos >= 0) {
                        if (tabBar != null) {
                            View tabView = tabBar.getPagerTabView(pos);
                            if (tabView != null) {
                                tabBadgeView = tabView.findViewById(R.id.djh);
                            }
                        }
                    }

                    if (tabBadgeView != null) {
                        tabBadgeView.setVisibility(View.VISIBLE);
                    }

                    StatsReporter.report(7, "");
                }
                else if (fra instanceof VideoFollowFragment) {
                    StatsReporter.report(112, "");
                }
                else if (fra instanceof VideoGirlFragment) {
                    StatsReporter.report(21, "");
                }
                else if (fra instanceof SocialFragment) {
                    StatsReporter.report(1, "");
                }
                else if (fra instanceof HomeTabSkitFragment) {
                    StatsReporter.report(120, "");
                    StatsReporter.reportCount(codec.decode(new byte[]{}, new byte[]{}), 1);
                }

                // The skit page gets a light top theme, a dark-mode bottom bar and refreshed tabs;
                // the voice chat page gets the opposite themes and hidden navigation. Each of
                // these two branches sets only its own flag, and only the last branch clears both
                // flags and resets the navigation.
                if (fra instanceof HomeTabSkitFragment) {
                    isSkitTab = true;

                    if (topBarController != null) {
                        topBarController.applyThemeMode(false);
                    }
                    if (bottomBarController != null) {
                        bottomBarController.setStatusBarTheme(true);
                    }
                    if (tabBar != null) {
                        tabBar.refreshPagerTabs();
                    }


                }
                else if (fra instanceof VChatFragment) {
                    ReportHelper.reportCoded(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), 2, "");

                    isVChatTab = true;
                    /*  设置状态栏 */
                    if (bottomBarController != null) {
                        bottomBarController.setStatusBarTheme(false);
                    }
                    if (topBarController != null) {
                        topBarController.applyThemeMode(true);
                    }

                    if (tabBar != null) {
                        tabBar.hidePagerNavigation();
                    }
                }
                else {
                    isVChatTab = false;
                    isSkitTab = false;
                    /*  设置状态栏 */
                    if (bottomBarController != null) {
                        bottomBarController.setStatusBarTheme(false);
                    }
                    if (topBarController != null) {
                        topBarController.applyThemeMode(false);
                    }


                    if (tabBar != null) {
                        tabBar.resetPagerNavigation();
                    }
                }
            }


            // Filter visibility depends on the page, so it is recomputed on every selection.
            updateFilterVisibility();

            boolean isCommonsReady = isCommonsReady();
            if (isCommonsReady) {

                Objects.requireNonNull(SessionManager.getInstance().session);
            }
        }
    };

    /**
     * Returns the position of the first tab whose number equals the string built from the one-byte
     * array, or -1 when the list is null, empty or has no such tab.
     */
    public final int findVideoTabIndex() {

        if (tabs != null && !tabs.isEmpty()) {
            for (int i = 0; i < tabs.size(); ++i) {
                TabItem2 tabItem = tabs.get(i);
                String tabNumber = tabItem.getTabNumber();
                byte[] data = {113};
                byte[] key = {69, -54};
                int length = data.length;
                int keyLength = key.length;
                int k = 0;
                int m = 0;
                while (k < length) {
                    if (m >= keyLength) {
                        m = 0;
                    }
                    data[k] ^= key[m];
                    k++;
                    m++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (tabNumber.equals(new String(data, charset))) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * MainVideoFragment 可见时上报
     */
    public void reportLabelVisible() {
        // Reports statistic 100 only when the current slot holds a visible MainVideoFragment. Any
        // exception is swallowed, including the index error from currentIndex -1 before setup, so
        // calling this early has no effect.
        try {
            if ((fragments != null) && fragments.get(currentIndex) instanceof MainVideoFragment) {

                Fragment fragment = fragments.get(currentIndex);
                if (fragment != null && fragment.isVisible()) {
                    StatsReporter.report(100, "");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static reload flags keyed by page tag, shared by every instance; getItem copies a value into
     * a newly created page only when the key is present.
     */
    public static HashMap<String, Boolean> tabFlags = new HashMap<>();

    /**
     * Only existing keys are updated; an empty tag or a tag with no entry in the map is ignored,
     * so this never adds keys.
     */
    public void setTabFlag(String tag, boolean needsReload) {

        if (!TextUtils.isEmpty(tag) && tabFlags.get(tag) != null) {
            tabFlags.put(tag, needsReload);
        }
    }

    /**
     * Static, so the settled state carries over between instances; it is written by setup and by
     * the page-change listener.
     */
    public static boolean pageSettled = true;

    /**
     * Expected to be a MainActivity.NavigationListener: onClick and onPageScrolled cast it to
     * reach its activity.
     */
    public NavigationClickListener navigationClickListener;


    public RetryImageView filterView;


    /**
     * Returns without change until the user's level is set or while filterView is missing.
     * HomePagerFragment always hides the button. Otherwise level 3 shows it, and level 2 shows it
     * only when DeviceChecks.isQualified; level 2 on an unqualified device gives GONE.
     */
    public void updateFilterVisibility() {
        if (!UserManager.INSTANCE.isLevelSet()) {
            return;
        }

        if (filterView == null) {
            return;
        }

        Fragment fragment = getCurrentFragment();
        boolean hideFilterButton = fragment instanceof HomePagerFragment;
        if (hideFilterButton) {
            filterView.setVisibility(View.GONE);
        }
        else {

            int level = UserManager.INSTANCE.getSettings().vip.level;
            boolean isQypk = level == 2;
            boolean isGreate = level == 3;

            if ((isQypk && DeviceChecks.isQualified()) || isGreate) {
                filterView.setVisibility(View.VISIBLE);
            }
            else {
                filterView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Forwards the PlaceholderHelper event to the dispatcher as reportHidden; it is ignored before
     * setup has created loadState.
     */
    public void onEventMainThread(PlaceholderHelper event) {
        if (loadState != null) {
            loadState.reportHidden();
        }
    }

    /**
     * Static description of the last selected page, built from its position and, when known, its
     * class name; it appears in the onPageSelected log line.
     */
    public static String currentTabTag = "";

    /**
     * Background timer created in onCreate; it is compared against wall-clock time across pause
     * and resume.
     */
    public CountdownTimer2 idleTimer;
    /**
     * Set in onPause and cleared in onResume, so the timer check only follows a real pause.
     */
    public boolean isPaused;

    public boolean hasLoaded = false;

    /**
     * Kept from the last VideoWorldFra selection so the next page change can hide it.
     */
    public View tabBadgeView;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Logs the change, passes the hidden state to the current page through setRefreshing when
        // it is a HomeTabBaseFragment, then sets the status bar. When shown on the skit page it is
        // black, on the voice chat page it uses a parsed color, and in every other case, including
        // whenever the fragment is hidden, it gets the default style.
        super.onHiddenChanged(hidden);
        byte[] data = {};
        byte[] key = {-121, 57};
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
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(TAG, new StringBuilder().append(new String(data, charset)).append(hidden).append(buildThreadTag()).toString());
        if (currentIndex >= 0 && currentIndex < fragments.size()) {
            Fragment fragment = fragments.get(currentIndex);
            if (fragment instanceof HomeTabBaseFragment) {
                ((HomeTabBaseFragment) fragment).setRefreshing(hidden);
            }
        }

        if (!hidden && (isSkitTab || isVChatTab)) {
            if (isSkitTab) {
                StatusBarHelper.setStatusBarColor(attachedActivity, Color.BLACK);
            }
            if (isVChatTab) {
                byte[] colorData = {};
                byte[] colorKey = {106, 26};
                int colorLength = colorData.length;
                int colorKeyLength = colorKey.length;
                int k = 0;
                int m = 0;
                while (k < colorLength) {
                    if (m >= colorKeyLength) {
                        m = 0;
                    }
                    colorData[k] ^= colorKey[m];
                    k++;
                    m++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                StatusBarHelper.setStatusBarColor(attachedActivity, Color.parseColor(new String(colorData, charset1)));
            }
        }
        else {
            StatusBarHelper.applyStatusBarStyle(attachedActivity, true, 0);
        }
    }

    /**
     * 打开 VIP 页面
     *
     * @param imageType 入口类型
     */
    public void openPage(int imageType) {

        // Does nothing without a VIP URL. Otherwise the URL gets the platform type and the given
        // entry type appended, and is opened in WebViewActivity with its flag set to false.
        String url = UserManager.INSTANCE.getSettings().vip.url;
        if (!TextUtils.isEmpty(url)) {

            StringBuilder builder = TextBuilder.startWith(url);
            byte[] data = {9};
            XorCodec codec = CodecHolder.codec;
            StringBuilder builder1 = builder.append(codec.decode(data, new byte[]{}))
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(PaymentUtils.getPlatformType().getValue());
            String pageUrl = UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, builder1, imageType);

            WebViewActivity.startWithFlag(attachedActivity, pageUrl, false);
        }

    }


    public void setTabBadgeText(String badgeText) {

        // Empty text is ignored, so the badge keeps its old text.
        if (TextUtils.isEmpty(badgeText)) {
            return;
        }

        // The text goes into the tab found by findVideoTabIndex; if that tab, the tab strip, the
        // tab view or its text view is missing, nothing changes.
        int pos = findVideoTabIndex();
        if (pos >= 0) {

            if (tabBar != null) {

                View tabView = tabBar.getPagerTabView(pos);
                if (tabView != null) {

                    TextView textView = (TextView) tabView.findViewById(R.id.dje);
                    if (textView != null) {
                        textView.setText(badgeText);
                    }
                }
            }
        }
    }

    public PopupWindow popupWindow;

    /**
     * Typed references set in getItem to the newest instance of each page type. destroyItem clears
     * only the list slot, so these can still point to pages that the pager has removed.
     */
    public VideoWorldFra videoWorldFragment;
    public HomeVideoFragment2 liveTabFragment;
    public HomeVideoFragment webTabFragment;
    public MainVideoFragment labelFragment;
    public HomeTabsFragment tabsFragment;
    public VideoFollowFragment followFragment;
    public SocialFragment socialFragment;
    public VideoGirlFragment videoGirlFragment;

    /**
     * Social sub-tab to select once the social page is created; getItem applies it and sets it
     * back to null.
     */
    public AbstractSocialPage.SocialTabType pendingSocialTab;

    public HomePagerFragment pagerFragment;
    /**
     * Status bar controller used by onPageSelected; it is null-checked there, since this class
     * never assigns it.
     */
    public MultiCallbackListener bottomBarController;
    /**
     * Top bar theme controller, also null-checked in onPageSelected before use.
     */
    public DelegatingListener topBarController;
    /**
     * Found and wired in setup only when the live entry is enabled, so it stays null otherwise.
     */
    public View liveButton;
}
