/*
 * Pager adapter that shows a caller-supplied list of fragments, one page each. Pages are titled
 * from two string resources looked up when the adapter is built. FragmentStatePagerAdapter saves
 * and restores fragment state. Restoring is wrapped so that a failure is printed instead of
 * thrown.
 */
package com.beldetia.user.lib_zxing.adapter;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.plusme.live.R;

import java.util.List;

import app.res.ResourceProvider;

public class QRCodePagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    /**
     * Titles are matched to pages by position, so only the first two pages have a title.
     */
    public String[] titles = {
            ResourceProvider.getInstance().getString(R.string.hyg),
            ResourceProvider.getInstance().getString(R.string.hyh)
    };
    public Context context;

    public QRCodePagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }


    @Override
    public int getCount() {
        // The page count follows the list, so the list must not be null.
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

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Any exception from the framework's restore is printed and swallowed, so bad saved state
        // does not crash the pager.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
