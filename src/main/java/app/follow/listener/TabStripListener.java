/*
 * Reports a stats event on each tab click, 11202 for position 1 and 11201 for any other position,
 * and always returns true.
 */
package app.follow.listener;

import app.countdown.TabStripView;

import com.beldetia.follow.fragment.FollowFragment;

import app.util.StatsReporter;

public class TabStripListener implements TabStripView.OnTabClickListener {
    public final FollowFragment fragment;

    public TabStripListener(FollowFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onTabClick(int position) {
        if (position == 1) {
            StatsReporter.report(11202, "");
        } else {
            StatsReporter.report(11201, "");
        }
        return true;
    }
}
