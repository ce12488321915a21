/*
 * Backs the weekly card pager with a fragment list that the caller supplies and the adapter holds
 * by reference, and takes page titles from the NorviLorDialog.PageTab entries.
 */
package com.galvatix.video.chat.presenter.norvilor.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.res.ResourceProvider;

import com.galvatix.video.chat.presenter.norvilor.NorviLorDialog;

import java.util.List;

/**
 * 周卡页tab信息加载
 *
 */
public class WeeklyTabAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public WeeklyTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        if (fragments != null) {
            return fragments.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        // A null list gives a count of 0, so the pager asks for no items and the null return is
        // not reached through getCount.
        if (fragments != null) {
            return fragments.get(position);
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 get a title, read from the PageTab constant at that index. Any
        // other position, including extra fragments, gets an empty string.
        return position >= 0 && position < 2 ? ResourceProvider.getInstance().getString(NorviLorDialog.PageTab.values()[position].strResId) : "";
    }
}
