/*
 * Hosts a two-tab pager of user lists. onCreate builds two UserListFragment instances, gives each
 * a string argument under UserListFragment.argKey, and hands them with their titles to
 * TabPagerAdapter, which the TabStripView then follows. onEventMainThread receives RequestEntry
 * objects and compares each entry's key with two built strings. On a match it pushes the carried
 * ListItem into one fragment's adapter, so that row's follow state is refreshed. The two fragments
 * are kept in fields so this routing can reach them after onCreate.
 */
package app.follow2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.live.room.BaseActivity;

import app.click.SwitchClickListener;

import app.res.ResourceProvider;

import app.json5.ListItem;

import app.live.ui2.RequestEntry;

import app.countdown.TabStripView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FollowTabActivity extends BaseActivity {
    public static final int FIRST_TAB = 0;
    public TabStripView tabLayout;
    public ViewPager viewPager;
    public UserListFragment followingFragment;
    public UserListFragment followerFragment;

    /**
     * Returns without doing anything when context is null; otherwise it launches this activity
     * with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FollowTabActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bv);
        findViewById(R.id.fjm).setOnClickListener(new SwitchClickListener(this, 3));
        // The header views are shared, so jvn and jvu are hidden and only the title text view is
        // shown, with its string.
        findViewById(R.id.jvn).setVisibility(View.GONE);
        LMTextView titleView = (LMTextView) findViewById(R.id.jvy);
        titleView.setAppText(R.string.fm);
        titleView.setVisibility(View.VISIBLE);
        LMTextView appendView = findViewById(R.id.jvu);
        appendView.setVisibility(View.GONE);
        tabLayout = (TabStripView) findViewById(R.id.htq);
        viewPager = (ViewPager) findViewById(R.id.htt);


        // Tab titles in tab order. Index 0 pairs with fragments index 0 (followingFragment) and
        // index 1 with followerFragment, because TabPagerAdapter looks both lists up by the same
        // position.
        List<String> titles = new ArrayList<>();
        titles.clear();
        titles.add(ResourceProvider.getInstance().getString(R.string.hsj));
        titles.add(ResourceProvider.getInstance().getString(R.string.hsi));

        List<Fragment> fragments = new ArrayList<>();
        fragments.clear();

        // XOR-decode the argument value for each tab
        byte[] followingBytes = {};
        // Each byte at index i is XORed with followingMask[i % 2]. j runs 0, 1 and is reset to 0
        // when it reaches 2, so for i = 0..6 the mask index goes 0,1,0,1,0,1,0.
        byte[] followingMask = {52, 69};
        int i = 0;
        int j = 0;
        while (i < 7) {
            if (j >= 2) {
                j = 0;
            }
            followingBytes[i] ^= followingMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The XORed bytes are read as UTF-8 and stored under argKey. UserListFragment reads this
        // value back in onViewCreated as its userId.
        String followingValue = new String(followingBytes, charset);
        followingFragment = new UserListFragment();
        Bundle followingBundle = new Bundle();
        followingBundle.putString(UserListFragment.argKey, followingValue);
        followingFragment.setArguments(followingBundle);

        byte[] followerBytes = {};
        // Same scheme as above over four bytes: k = 0..3 uses mask index 0,1,0,1.
        byte[] followerMask = {89, 109};
        int k = 0;
        int m = 0;
        while (k < 4) {
            if (m >= 2) {
                m = 0;
            }
            followerBytes[k] ^= followerMask[m];
            k++;
            m++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        String followerValue = new String(followerBytes, charset1);
        followerFragment = new UserListFragment();
        Bundle followerBundle = new Bundle();
        followerBundle.putString(UserListFragment.argKey, followerValue);
        followerFragment.setArguments(followerBundle);
        // The add order fixes the tab order: position 0 is followingFragment and position 1 is
        // followerFragment.
        fragments.add(followingFragment);
        fragments.add(followerFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager, titles, fragments);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setViewPager(viewPager);
        le0.c_2.c().o(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        le0.c_2.c().q(this);
    }

    /**
     * Ignores entries with no request or no key. The key is compared with two strings built by the
     * same XOR scheme. The seven-byte one sends the item to followerFragment, the four-byte one
     * sends it to followingFragment, and any other key is dropped. Each branch also skips the
     * update when that fragment's adapter is still null, which is the case until its onCreateView
     * has run.
     */
    public void onEventMainThread(RequestEntry entry) {
        if (entry.request == null || entry.key == null) {
            return;
        }
        byte[] keyBytes = {};
        byte[] keyMask = {20, -19};
        int i = 0;
        int j = 0;
        while (i < 7) {
            if (j >= 2) {
                j = 0;
            }
            keyBytes[i] ^= keyMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        if (TextUtils.equals(entry.key, new String(keyBytes, charset))) {
            if (followerFragment != null) {
                ListItem item = entry.request;
                if (followerFragment.adapter != null && item != null) {
                    followerFragment.adapter.updateItem(item);
                }
            }
        } else {
            byte[] otherKeyBytes = {};
            byte[] otherKeyMask = {55, -42};
            int k = 0;
            int m = 0;
            while (k < 4) {
                if (m >= 2) {
                    m = 0;
                }
                otherKeyBytes[k] ^= otherKeyMask[m];
                k++;
                m++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            if (TextUtils.equals(entry.key, new String(otherKeyBytes, charset1))) {
                if (followingFragment != null) {
                    ListItem item = entry.request;
                    if (followingFragment.adapter != null && item != null) {
                        followingFragment.adapter.updateItem(item);
                    }
                }
            }
        }
    }

    /**
     * Serves the fixed lists built in onCreate. titles and fragments must have the same length and
     * order, because getCount uses titles while getItem indexes fragments.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        public List<String> titles;
        public List<Fragment> fragments;

        private TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
