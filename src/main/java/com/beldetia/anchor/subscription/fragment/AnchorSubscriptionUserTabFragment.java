/*
 * Builds a paged tab screen of subscription lists. onCreateView reads a TabsInfo from the fragment
 * arguments, falling back to an empty one. It feeds that TabsInfo's tabs to a MyAdapter, then
 * wires the adapter into the PagerView and TabStripView and selects the stored index when it is in
 * range. Each page is an AnchorSubscriptionListFragment whose arguments hold its TabItem and a
 * URL. The left button opens the rules page and the right button opens the record list, both
 * through subscriptionInterface cast to SubscriptionNavigator.
 */
package com.beldetia.anchor.subscription.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.widget.PagerView;
import app.widget.ShapeImageView;

import app.countdown.TabStripView;

import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.fragment.tab.TabItem;
import com.beldetia.anchor.subscription.fragment.tab.TabsInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import anchor.subscription.nav.SubscriptionNavigator;
import app.crypto.XorCodec;
import app.share3.AppConstants;
import app.util.CryptoTables;
import pager.TabPageChangeListener;

public class AnchorSubscriptionUserTabFragment extends AnchorSubscriptionBaseFragment implements View.OnClickListener {
    public ShapeImageView leftTabView;
    public ShapeImageView rightTabView;
    public LMTextView titleView;
    public PagerView viewPager;
    public TabStripView tabLayout;
    public TabsInfo tabsInfo;

    public AnchorSubscriptionUserTabFragment(AnchorSubscriptionInterface subscriptionInterface) {
        super(subscriptionInterface);
    }

    @Override
    public View findContentView(View parent) {
        return parent.findViewById(R.id.jva);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The cast needs subscriptionInterface to be a SubscriptionNavigator, or the click throws
        // ClassCastException. Both calls pass an empty PageAnim array.
        if (v == leftTabView) {
            ((SubscriptionNavigator) subscriptionInterface).showRules(new AnchorSubscriptionInterface.PageAnim[0]);
        } else if (v == rightTabView) {
            ((SubscriptionNavigator) subscriptionInterface).showRecordList(new AnchorSubscriptionInterface.PageAnim[0]);
        }
        // The click is tracked for every view routed here, not only the two tab buttons.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the rules fragment, this inflates a new view tree on every call and replaces
        // rootView.
        rootView = inflater.inflate(R.layout.agk, null);
        Bundle arguments = getArguments();
        // XOR-decodes the argument key of the tabs info
        byte[] keyName = {};
        byte[] xorKey = {78, 115};
        for (int i = 0, k = 0; i < keyName.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            keyName[i] ^= xorKey[k];
        }
        // getArguments() must have been set before the view is created, since its result is used
        // without a null check.
        tabsInfo = arguments.getParcelable(new String(keyName, StandardCharsets.UTF_8));
        if (tabsInfo == null) {
            tabsInfo = new TabsInfo(null, 0);
        }
        titleView = rootView.findViewById(R.id.jvi);
        leftTabView = rootView.findViewById(R.id.jvw);
        leftTabView.setVisibility(View.VISIBLE);
        rightTabView = rootView.findViewById(R.id.jvt);
        // The right button starts hidden, so its click branch fires only once it is made visible
        // elsewhere.
        rightTabView.setVisibility(View.GONE);
        tabLayout = rootView.findViewById(R.id.jlh);
        viewPager = rootView.findViewById(R.id.hev);
        // With state saving off, the pager does not restore its own position, and the start page
        // comes from selectedIndex below.
        viewPager.setSaveEnabled(false);
        titleView.setAppText(R.string.uf);
        MyAdapter adapter = new MyAdapter(getChildFragmentManager(), tabsInfo.tabs, subscriptionInterface);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // The offscreen limit is the tab count minus one, with a minimum of 1, so all pages stay
        // alive. For example, 4 tabs give a limit of 3, and 0 or 1 tabs give 1.
        int limit = tabsInfo.tabs.size() - 1;
        if (limit < 1) {
            limit = 1;
        }
        viewPager.setOffscreenPageLimit(limit);
        int initialIndex = tabsInfo.selectedIndex;
        // An index outside the tab range is ignored, and the pager keeps its current item.
        if (initialIndex >= 0 && initialIndex < tabsInfo.tabs.size()) {
            viewPager.setCurrentItem(initialIndex);
        }
        leftTabView.setOnClickListener(this);
        rightTabView.setOnClickListener(this);
        // The page change listener goes on the tab strip, not the pager, and receives this
        // fragment.
        tabLayout.setOnPageChangeListener(new TabPageChangeListener(this));
        return rootView;
    }

    /**
     * Holds its own copy of the tab list, so getCount and getPageTitle do not follow later changes
     * to the source list.
     */
    public static class MyAdapter extends FragmentStatePagerAdapter {
        public List<TabItem> tabItems = new ArrayList<>();
        public AnchorSubscriptionInterface subscriptionInterface;

        public MyAdapter(@NonNull FragmentManager fm, List<TabItem> tabs, AnchorSubscriptionInterface subscriptionInterface) {
            super(fm);
            // A null tab list leaves the adapter empty, with a count of 0.
            if (tabs != null) {
                tabItems.addAll(tabs);
            }
            this.subscriptionInterface = subscriptionInterface;
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this only when it needs a page fragment, so each
            // call builds a new list fragment with new arguments. The bundle holds the position's
            // TabItem and a string formed from AppConstants.getBaseUrl() plus a decoded suffix.
            Fragment fragment = new AnchorSubscriptionListFragment(subscriptionInterface);
            Bundle extras = new Bundle();
            XorCodec key = CryptoTables.tableL;
            extras.putParcelable(key.decode(new byte[]{}, new byte[]{}), tabItems.get(position));
            extras.putString(key.decode(new byte[]{}, new byte[]{}),
                    AppConstants.getBaseUrl() + key.decode(new byte[]{}, new byte[]{}));
            fragment.setArguments(extras);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be below getCount(), or the list lookup throws.
            return tabItems.get(position).title;
        }
    }
}
