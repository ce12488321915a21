/*
 * Supplies search tab pages to a ViewPager from two parallel lists: tabs sets the page count and
 * titles, and fragments holds the page at the same index.
 */
package com.beldetia.search.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beldetia.search.fragment.SearchTagDataFragment;

import java.util.List;

import app.listdetail.TagItem;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must be index-aligned with tabs. When it is null or shorter than i + 1, getItem returns
     * null.
     */
    public List<SearchTagDataFragment> fragments;
    public List<TagItem> tabs;

    public SearchPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        List<TagItem> list = this.tabs;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int i) {
        List<SearchTagDataFragment> list = this.fragments;
        if (list == null || list.size() <= i) {
            return null;
        }
        return this.fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Reads tabs without a null check, so a title can be requested only for positions below
        // getCount.
        return this.tabs.get(i).name;
    }
}
