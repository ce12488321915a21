/*
 * Serves a fixed list of fragments to a view pager and titles the first three pages from the
 * string resources of the ShareVideoFragment page tabs.
 */
package com.beldetia.letter.view.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.res.ResourceProvider;

import com.galvatix.video.chat.vcall.sevencontrol.ui.ShareVideoFragment;

import java.util.List;

public class InviteFraListAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public InviteFraListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        if (fragments != null) {
            return fragments.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {
            return fragments.get(position);
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Position 1 takes the title resource of the second PageTab constant; positions outside 0
        // to 2 get an empty title.
        return (position >= 0 && position < 3) ? ResourceProvider.getInstance().getString(ShareVideoFragment.PageTab.values()[position].strResId) : "";
    }
}
