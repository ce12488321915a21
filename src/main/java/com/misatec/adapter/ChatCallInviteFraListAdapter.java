/*
 * Pager adapter for the call invite dialog. It serves a list of fragments that the caller supplies
 * and takes each page title from the dialog's PageTab values by position.
 */
package com.misatec.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.chatcall.guide.CallInviteDialog;
import app.res.ResourceProvider;

import java.util.List;

public class ChatCallInviteFraListAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public ChatCallInviteFraListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for a page in that case.
        return fragments != null ? fragments.size() : 0;
    }


    @Nullable
    @Override
    public Fragment getItem(int i) {
        return fragments != null ? fragments.get(i) : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 to 2 get a title from the matching PageTab entry's string resource; any
        // other position gets an empty title.
        if (position >= 0 && position < 3) {
            return ResourceProvider.getInstance().getString(CallInviteDialog.PageTab.values()[position].strResId);
        }
        return "";
    }
}
