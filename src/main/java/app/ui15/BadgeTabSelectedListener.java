/*
 * Refreshes the badge wall's count text each time a tab becomes selected; unselect and reselect
 * events are ignored, so tapping the tab that is already selected leaves the text as it is.
 */
package app.ui15;

import app.badge2.BadgeWallActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows the count of the badge type whose tab was picked.
 */
public class BadgeTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final BadgeWallActivity activity;

    public BadgeTabSelectedListener(BadgeWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.updateCountText();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
