/*
 * Serves the profile tabs from two parallel lists, where the fragment and the title at the same
 * index form one tab. The number of tabs is the number of fragments, so titles needs at least as
 * many entries.
 */
package com.beldetia.user.anchorpage.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tabs of the anchor's profile page: one fragment and one title each.
 */
public class AnchorPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public AnchorPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        // With this behavior, only the visible tab's fragment reaches the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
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
        return titles.get(position);
    }
}
