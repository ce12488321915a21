/*
 * Builds one page per entry of types, and the number of pages is the size of that list.
 * FragmentStateAdapter creates and restores these pages through the given manager and lifecycle.
 */
package com.beldetia.user.badge.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.beldetia.user.badge.fragment.BadgeListType;
import com.beldetia.user.badge.fragment.BadgeWallListFragment;

import java.util.List;

/**
 * The badge wall's pages: one list of the user's badges per badge type, in the given order.
 */
public class BadgeWallAdapter extends FragmentStateAdapter {
    public final List<BadgeListType> types;
    public final String userId;

    public BadgeWallAdapter(FragmentManager manager, Lifecycle lifecycle, List<BadgeListType> types, String userId) {
        super(manager, lifecycle);
        this.types = types;
        this.userId = userId;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each call makes a new fragment for the same user and the badge type at that position.
        return new BadgeWallListFragment(userId, types.get(position));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
