/*
 * Supplies the dialog's ViewPager with fragments and tab titles, paired by index. The page count
 * comes from titles, so titles and fragments must have the same length and order.
 */
package app.follow3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.follow.FollowListFragment;

import java.util.List;

public class FollowPagerAdapter extends FragmentStatePagerAdapter {

    public List<String> titles;
    public List<FollowListFragment> fragments;

    public FollowPagerAdapter(@NonNull FragmentManager fm, List<String> titles, List<FollowListFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance from the list instead of creating a new fragment.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
