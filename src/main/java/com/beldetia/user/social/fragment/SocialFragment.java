/*
 * Builds the social tab page: a ViewPager of child pages with a tab strip or a title header above
 * it. onCreate must run before onCreateView, because it reads pendingAction from the arguments and
 * takes the tab list from a new SocialTabProvider stored in ConfigHolder, and onCreateView uses
 * both to choose its header. showEmpty runs once after the views exist and connects the adapter,
 * pager and strip. selectTab only remembers the tab until that connection is made. Visibility and
 * refresh calls are passed on to the child fragment at the pager's current position.
 */
package com.beldetia.user.social.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.countdown.TabStripView;

import com.beldetia.user.fra.HomeTabBaseFragment;
import com.beldetia.user.fra.HomeTabChildBaseFragment;
import com.beldetia.user.social.AbstractSocialPage;
import com.beldetia.user.social.SocialTabProvider;
import com.beldetia.user.social.adapter.SocialFragmentAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.home2.AudioListFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.social.listeners.SocialTabRunnable;

import app.util.StatsReporter;

import app.home.tab.ConfigHolder;
import app.home.tab.TabItem2;

import app.connection.FileLogger;

public class SocialFragment extends HomeTabBaseFragment {

    /**
     * Log tag for the FileLogger and f0_2.t calls in selectTab and scrollToTab, decoded once when
     * the class loads.
     */
    public static final String logTag5;

    static {
        // strings are stored XOR-masked with a short repeating key
        byte[] data = {-45, -47, -29, -41, -31, -46, -58, -52, -31, -39, -19, -37, -18, -54};
        byte[] key = {-128, -66};
        // k walks the key and wraps to 0 at its end, so with a two-byte key the data bytes pair up
        // as 0 with key[0], 1 with key[1], 2 with key[0], and so on; XOR with the same key
        // restores the stored bytes.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // The unmasked bytes are read as UTF-8.
        logTag5 = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The order of this list sets the page order: scrollToTab maps a tab type to a pager index
     * with indexOf. It starts empty and is replaced in onCreate.
     */
    public List<TabItem2> tabTypes;
    /**
     * Set by selectTab when the pager is not ready yet.
     */
    public AbstractSocialPage.SocialTabType currentTab;
    public TabStripView tabStrip;
    public ViewPager viewPager;
    /**
     * The same list instance is handed to SocialFragmentAdapter, and the forwarding methods and
     * pageChangeListener index it by pager position, so every index check is made against its
     * current size.
     */
    public List<Fragment> fragments;
    public SocialFragmentAdapter pagerAdapter;
    /**
     * Makes showEmpty build the adapter only on its first call; nothing shown here resets it.
     */
    public boolean loaded;

    public SocialFragment() {
        tabTypes = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    public boolean isBpgTab() {
        return true;
    }

    @Override
    public void reportUsage() {

    }

    @Override
    public void setLoading(boolean isManual) {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void setupContent() {

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // No RecyclerView adapter is kept at this level; the pager adapter from getPagerAdapter
        // stays null until showEmpty has run.
        return null;
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void showEmpty() {
        // Needs viewPager and tabStrip from onCreateView; calling it earlier would hit a null
        // view.
        if (!loaded) {
            loaded = true;
            fragments.clear();
            // The child fragment manager makes the page fragments belong to this fragment rather
            // than to the activity.
            pagerAdapter = new SocialFragmentAdapter(getChildFragmentManager(), fragments, tabTypes);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            // Posted rather than run directly, so it runs only after the pager and strip binding
            // above has finished and the current message has returned.
            mainHandler.post(new SocialTabRunnable(this));
        }
    }

    @Override
    public void showContent(int pos) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls that arrive before created3 is set are not passed on.
        if (!created3) {
            return;
        }
        // Forwarded only when pendingAction is 1. Example: the pager is on item 2 and fragments
        // has 3 entries, so fragments.get(2) receives the hint; with only 2 entries nothing is
        // sent.
        if (pendingAction == 1 && fragments != null && viewPager != null) {
            int page = viewPager.getCurrentItem();
            if (page < fragments.size()) {
                Fragment fragment = fragments.get(page);
                if (fragment instanceof HomeTabChildBaseFragment) {
                    ((HomeTabChildBaseFragment) fragment).setUserVisibleHint(isVisibleToUser);
                }
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Unlike visibility, refresh state is forwarded whatever pendingAction is, but only to a
        // HomeTabChildBaseFragment page.
        if (fragments != null && viewPager != null) {
            int page = viewPager.getCurrentItem();
            if (page < fragments.size()) {
                Fragment fragment = fragments.get(page);
                if (fragment instanceof HomeTabChildBaseFragment) {
                    ((HomeTabChildBaseFragment) fragment).setRefreshing(refreshing);
                }
            }
        }
    }

    @Override
    public void onRefresh(StatsReporter reporter) {

    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Guards against selection events that come before the page list is filled or after it
            // shrinks.
            if (fragments.isEmpty() || i >= fragments.size()) {
                return;
            }
            Fragment fragment = fragments.get(i);
            // Each known page type reports its own tab code (3, 5, 18 or 22); any other type
            // reports nothing.
            if (fragment instanceof MultiBeamListFra) {
                StatsReporter.reportTab(3, "");
            } else if (fragment instanceof PKVideoListFra) {
                StatsReporter.reportTab(5, "");
            } else if (fragment instanceof SubSocialFragment) {
                StatsReporter.reportTab(18, "");
            } else if (fragment instanceof AudioListFragment) {
                StatsReporter.reportTab(22, "");
            }
        }
    };

    public void selectTab(AbstractSocialPage.SocialTabType tab) {
        byte[] message = {100, -119, 99, -65, 120, -113, 126, -115, 123, -72, 118, -114, 55, -97, 120, -113, 126, -115,
                123, -72, 118, -114, 55, -47, 55};
        byte[] key = {23, -20};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            message[i] ^= key[k];
        }
        FileLogger.e(logTag5, new String(message, StandardCharsets.UTF_8) + tab);
        // The pager counts as ready only when onCreateView has set viewPager and showEmpty has set
        // pagerAdapter; until then the request is stored in currentTab and logged instead of
        // applied.
        if (viewPager == null || pagerAdapter == null || tabTypes == null) {
            currentTab = tab;
            byte[] pending = {-125, 61, -124, 11, -97, 59, -103, 57, -100, 12, -111, 58, -48, 40, -107, 54, -108, 49,
                    -98, 63};
            byte[] pendingKey = {-16, 88};
            for (int i = 0, k = 0; i < pending.length; i++, k++) {
                if (k >= pendingKey.length) {
                    k = 0;
                }
                pending[i] ^= pendingKey[k];
            }
            FileLogger.e(logTag5, new String(pending, StandardCharsets.UTF_8));
            return;
        }
        scrollToTab(tab);
    }

    public final void scrollToTab(AbstractSocialPage.SocialTabType tabType) {
        // Tab types not in the list are ignored. indexOf gives the first match, so with tabTypes
        // [A, B, C] a request for C sets item 2.
        if (tabTypes.contains(tabType)) {
            int matchIdx = tabTypes.indexOf(tabType);
            viewPager.setCurrentItem(matchIdx);
            byte[] message = {44, 5, 54, 6, 60, 26, 11, 29, 11, 19, 61, 82, 44, 23, 43, 49, 42, 0, 45, 23, 49, 6, 22, 6,
                    58, 31, 127, 27, 49, 22, 58, 10, 127, 79, 127};
            byte[] key = {95, 114};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            // A new StringBuilder, the unmasked text, the chosen index and the log tag are passed
            // to f0_2.t.
            f0_2.t(new StringBuilder(), new String(message, StandardCharsets.UTF_8), matchIdx, logTag5);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle params = getArguments();
        if (params != null) {
            byte[] name = {83, -63, 79, -34, 127, -39, 79, -38, 73, -35, 73, -58, 78};
            byte[] key = {32, -87};
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                name[i] ^= key[k];
            }
            // Bundle.getInt returns 0 when the key is absent, so without that argument
            // pendingAction is 0 and the non-tab-group layout is used.
            pendingAction = params.getInt(new String(name, StandardCharsets.UTF_8));
        }
        // Puts a new provider in ConfigHolder's shared secondary slot, replacing any earlier one,
        // then reads this page's tab list from it.
        ConfigHolder.getInstance().secondary = new SocialTabProvider();
        tabTypes = ((SocialTabProvider) ConfigHolder.getInstance().secondary).getTabTypes();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once; later calls return the cached contentView and skip all
        // lookups and listener registration.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.aip, container, false);
            // pendingAction 1 uses the stub and tab group with ids jcd and jcf; any other value
            // uses the stub jcc with a title and a strip.
            if (pendingAction == 1) {
                ViewStub viewStub = contentView.findViewById(R.id.jcd);
                // A ViewStub leaves the hierarchy once it is inflated, so this lookup can return
                // null and is checked.
                if (viewStub != null) {
                    viewStub.inflate();
                }
                View tabGroup = contentView.findViewById(R.id.jcf);
                tabStrip = contentView.findViewById(R.id.jce);
                // With one tab or none, the tab group is hidden.
                if (tabTypes.size() > 1) {
                    tabGroup.setVisibility(View.VISIBLE);
                } else {
                    tabGroup.setVisibility(View.GONE);
                }
            } else {
                ViewStub viewStub = contentView.findViewById(R.id.jcc);
                if (viewStub != null) {
                    viewStub.inflate();
                }
                TextView title = (LMTextView) contentView.findViewById(R.id.jcg);
                tabStrip = contentView.findViewById(R.id.jcb);
                // With a single tab the title replaces the strip; with two or more the strip is
                // shown and the title hidden.
                if (tabTypes.size() > 1) {
                    title.setVisibility(View.GONE);
                    tabStrip.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    tabStrip.setVisibility(View.GONE);
                }
            }
            viewPager = contentView.findViewById(R.id.jch);
            // Registered once, together with the pager, so each selection is reported once.
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
