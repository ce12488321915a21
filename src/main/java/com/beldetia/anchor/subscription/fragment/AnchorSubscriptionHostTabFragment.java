/*
 * Hosts a pager of subscription tabs. onCreateView builds the layout once, reads a TabsInfo from
 * the arguments and gives its tab items to MyAdapter, which makes one
 * AnchorSubscriptionListFragment per page. The tab strip is tied to the pager, so it shows the
 * adapter's page titles. The pager starts on the selected index when that index is in range. Later
 * calls to onCreateView return the cached rootView and skip all setup.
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

import codec.StringDecoder;
import app.share3.AppConstants;
import strings.Decoders;
import app.countdown.TabStripView;
import subscriptionui.HostTabPageChangeListener;
import app.widget.PagerView;

import com.beldetia.anchor.subscription.AnchorSubscriptionInterface;
import com.beldetia.anchor.subscription.fragment.tab.TabItem;
import com.beldetia.anchor.subscription.fragment.tab.TabsInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AnchorSubscriptionHostTabFragment extends AnchorSubscriptionBaseFragment {
    public PagerView viewPager;
    public TabStripView tabLayout;
    public TabsInfo tabsInfo;

    public AnchorSubscriptionHostTabFragment(AnchorSubscriptionInterface anchorSubscriptionInterface) {
        super(anchorSubscriptionInterface);
    }

    @Override
    public View findContentView(View rootView) {
        return rootView.findViewById(R.id.qn);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so this setup runs only on the first call and
        // later calls get the same pager and adapter back.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.age, null);

            Bundle arguments = getArguments();
            // The argument key is stored XOR-masked
            byte[] keyBytes = {};
            byte[] keyMask = {82, 5};
            for (int index = 0, maskIndex = 0; index < keyBytes.length; index++, maskIndex++) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                keyBytes[index] ^= keyMask[maskIndex];
            }
            tabsInfo = arguments.getParcelable(new String(keyBytes, StandardCharsets.UTF_8));
            // A missing parcel falls back to an empty TabsInfo with selected index 0.
            if (tabsInfo == null) {
                tabsInfo = new TabsInfo(null, 0);
            }

            tabLayout = rootView.findViewById(R.id.jlh);
            viewPager = rootView.findViewById(R.id.hev);
            // The pager does not save or restore its own state; the starting page comes from
            // selectedIndex below instead.
            viewPager.setSaveEnabled(false);

            MyAdapter adapter = new MyAdapter(getChildFragmentManager(), tabsInfo.tabItems, subscriptionInterface);
            viewPager.setAdapter(adapter);
            tabLayout.setViewPager(viewPager);
            int tabs = tabsInfo.tabItems.size();

            // Keep all other pages alive, but never fewer than one
            viewPager.setOffscreenPageLimit(tabs - 1 >= 1 ? tabs - 1 : 1);

            int currentIndex = tabsInfo.selectedIndex;
            // An out-of-range index, such as 3 with three tabs, is ignored and the pager keeps its
            // default page.
            if (currentIndex >= 0 && currentIndex < tabsInfo.tabItems.size()) {
                viewPager.setCurrentItem(currentIndex);
            }
            tabLayout.setOnPageChangeListener(new HostTabPageChangeListener(this));
        }
        return rootView;
    }


    /**
     * Supplies one list fragment per tab; as a state adapter it may destroy pages beyond the
     * offscreen limit and rebuild them through getItem.
     */
    public static class MyAdapter extends FragmentStatePagerAdapter {
        public List<TabItem> tabItems = new ArrayList<>();
        public AnchorSubscriptionInterface subscriptionInterface;

        public MyAdapter(@NonNull FragmentManager fm, List<TabItem> items, AnchorSubscriptionInterface anchorSubscriptionInterface) {
            super(fm);
            // Items go into the adapter's own list, so a null list gives a count of zero and later
            // changes to the caller's list don't change the pages.
            if (items != null) {
                tabItems.addAll(items);
            }
            this.subscriptionInterface = anchorSubscriptionInterface;
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment. Its arguments carry this position's TabItem and a
            // string made of the base URL followed by a decoded suffix, and the list fragment
            // reads its arguments in onCreateView.
            Fragment fragment = new AnchorSubscriptionListFragment(subscriptionInterface);
            Bundle bundle = new Bundle();
            StringDecoder decoder = Decoders.stringDecoder;
            bundle.putParcelable(decoder.decode(new byte[]{}, new byte[]{}), tabItems.get(position));
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}),
                    AppConstants.getBaseUrl() + decoder.decode(new byte[]{}, new byte[]{}));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below getCount; the title comes straight from the tab item.
            return tabItems.get(position).title;
        }
    }
}
