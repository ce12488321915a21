package app.tabs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.share.LiveWebFragment;

/** Pages of a tab strip: one web page per tab, titled by the tab. */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public final List<TabItem2> tabs;
    public final List<LiveWebFragment> fragments;

    public TabPagerAdapter(@NonNull FragmentManager fm, List<TabItem2> tabs, List<LiveWebFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return Math.min(tabs.size(), fragments.size());
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
