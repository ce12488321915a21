/*
 * Serves a list of fragments to a view pager, titling each page with the text of the entry at the
 * same index in a parallel titles list.
 */
package com.beldetia.letter.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.model15.LabeledValue;

import java.util.List;

public class KingFamInviteListAdapter extends FragmentPagerAdapter {

    public List<LabeledValue> titles = null;
    public List<Fragment> fragments = null;

    public KingFamInviteListAdapter(FragmentManager fm, List<LabeledValue> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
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
        if (fragments != null) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No null or bounds check here: titles must be set and hold at least as many entries as
        // fragments.
        return titles.get(position).text;
    }
}
