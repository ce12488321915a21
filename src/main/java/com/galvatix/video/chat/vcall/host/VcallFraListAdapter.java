/*
 * Pages the call dialog's fragments through a FragmentPagerAdapter, with titles taken from
 * HostVCallAndInviteDialog.PageTab.
 */
package com.galvatix.video.chat.vcall.host;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.res.ResourceProvider;

import java.util.List;

public class VcallFraListAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;


    public VcallFraListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;

    }

    @Override
    public int getCount() {
        // A null fragment list reports zero pages, so getItem is not expected to be reached in
        // that case.
        if(fragments!=null)
        return fragments.size();
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        if(fragments!=null)
        return fragments.get(position);
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 get titles, read from the PageTab entry at the same index; any
        // other position gets an empty string.
        if (position >= 0 && position < 2) {
            return ResourceProvider.getInstance().getString(HostVCallAndInviteDialog.PageTab.values()[position].strResId);
        }
        return "";
    }
}
