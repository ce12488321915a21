/*
 * Maps a caller-given list of tab types to pages; the page count and titles come from that list's
 * order. getItem creates a new fragment for the tab at a position, and tabs other than the first
 * four fall through to the history page. With this behaviour only the page on screen is resumed.
 */
package com.misatec.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.misatec.fragment.ChatCallFollowFragment;
import com.misatec.fragment.ChatCallHistoryFragment;
import com.misatec.fragment.ChatCallOnlineFragment;
import com.misatec.fragment.ChatCallRankingFragment;
import com.misatec.fragment.ChatCallWorkSpaceFragment;
import com.plusme.live.R;

import java.util.List;

import app.res.ResourceProvider;

/**
 * The pages of the video-chat screen, one fragment a tab, in the order the screen lists them.
 * expandData, when set, becomes each page's arguments.
 */
public class ChatCallViewPagerAdapter extends FragmentPagerAdapter {

    public enum TabType {
        ONLINE_USER(R.string.chat_call_tab_online_user),
        WORK_SPACE(R.string.chat_call_tab_work_space),
        FOLLOW(R.string.chat_call_tab_follow),
        RANKING(R.string.chat_call_tab_ranking),
        HISTORY(R.string.chat_call_tab_history);

        public final int titleResId;

        TabType(int titleResId) {
            this.titleResId = titleResId;
        }
    }

    /**
     * The list is kept as given, not copied; positions index into it, so its order is the tab
     * order.
     */
    public final List<TabType> tabs;
    public Bundle expandData;

    public ChatCallViewPagerAdapter(FragmentManager fm, List<TabType> tabs) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach resumed, while
        // the other created pages stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (tabs.get(position)) {
            case ONLINE_USER:
                fragment = new ChatCallOnlineFragment();
                break;
            case WORK_SPACE:
                fragment = new ChatCallWorkSpaceFragment();
                break;
            case FOLLOW:
                fragment = new ChatCallFollowFragment();
                break;
            case RANKING:
                fragment = new ChatCallRankingFragment();
                break;
            default:
                fragment = new ChatCallHistoryFragment();
                break;
        }
        // Each page gets its own Bundle copy of expandData, so pages do not share one arguments
        // object; without expandData, pages get no arguments.
        if (expandData != null) {
            fragment.setArguments(new Bundle(expandData));
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up through the app's resource provider from the tab's string id.
        return ResourceProvider.getInstance().getString(tabs.get(position).titleResId);
    }
}
