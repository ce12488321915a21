/*
 * FragmentPagerAdapter whose pages come from two public lists that the owner fills, fragments and
 * titles, which must keep the same length and order. The overrides make the pager show these exact
 * fragment instances instead of ones the framework restores by tag. Positions are reported from
 * the list, so fragments no longer listed are dropped on notifyDataSetChanged.
 */
package app.bag;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BagPagerAdapter extends FragmentPagerAdapter {

    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();
    public final FragmentManager fragmentManager;

    public BagPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fragmentManager = fm;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Only fragments still in the list are passed to the superclass to destroy; fragments
        // already removed are left alone.
        if (fragments.contains(fragment)) {
            super.destroyItem(container, position, fragment);
        }
    }

    @Override
    public int getCount() {
        // The count comes from titles, so titles and fragments must be the same size for getItem
        // to find a fragment at every position.
        return titles.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        if (((Fragment) object).isAdded() && fragments.contains(object)) {
            return fragments.indexOf(object);
        }
        // POSITION_NONE makes the pager destroy this page on the next notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment it found by tag; if that is not the listed
        // instance, the listed one is added to the container at once with a synchronous commit
        // that allows state loss.
        Fragment defaultFragment = (Fragment) super.instantiateItem(container, position);
        final Fragment fragment = fragments.get(position);
        if (defaultFragment == fragment) {
            return defaultFragment;
        }
        fragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
    }
}
