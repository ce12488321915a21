package com.beldetia.follow.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The pages of a moment's detail screen, one fragment per tab, titled by names. */
public class MomentDetailPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public final List<String> names;

    public MomentDetailPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> names) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.names = names;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position < names.size() ? names.get(position) : null;
    }
}
