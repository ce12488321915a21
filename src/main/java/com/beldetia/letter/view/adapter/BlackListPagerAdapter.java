/*
 * Pages a caller-supplied list of BlacklistFragment instances, with titles taken from a fixed
 * two-entry array of resource strings. The page count follows the fragment list, but titles exist
 * only for positions 0 and 1.
 */
package com.beldetia.letter.view.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.res.ResourceProvider;

import com.beldetia.letter.view.fragment.BlacklistFragment;
import com.plusme.live.R;

import java.util.List;

public class BlackListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Resolved once when the adapter is constructed, so the titles do not follow a locale change
     * made afterwards.
     */
    public String[] titles = new String[]{ResourceProvider.getInstance().getString(R.string.ars), ResourceProvider.getInstance().getString(R.string.any)};
    public List<BlacklistFragment> fragments;

    public BlackListPagerAdapter(FragmentManager fm, List<BlacklistFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Any exception from the superclass restore is caught and logged, so a failed restore leaves
     * the pager without its saved state instead of crashing.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
