/*
 * Supplies a ViewPager with a fixed list of whisper fragments through FragmentPagerAdapter. Page i
 * is fragment i of the list, and the page count is the list's size.
 */
package com.galvatix.video.chat.whisper.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import chat.input.BaseWhisperFragment;

import java.util.ArrayList;
import java.util.List;

public class WhisperMainAdapter extends FragmentPagerAdapter {

    public List<BaseWhisperFragment> fragments = new ArrayList<>();

    public WhisperMainAdapter(FragmentManager manager, List<BaseWhisperFragment> fragments) {
        super(manager);
        // A null list keeps the empty default, so the pager shows zero pages. Otherwise the
        // caller's list itself is kept, not a copy.
        if(fragments != null) {
            this.fragments = fragments;
        }

    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
