/*
 * Reports a stats event for each tab click, choosing the code from the tab index, and always
 * returns true.
 */
package app.ui.listeners2;

import app.countdown.TabStripView;

import app.home2.AnchorProfileActivity;
import app.util.StatsReporter;

public class MenuItemListener implements TabStripView.TabClickListener {
    public final AnchorProfileActivity dialog;

    public MenuItemListener(AnchorProfileActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTabClick(int i) {
        // Index 0 reports 4022 and index 1 reports 4023. Every other index, including negative
        // ones, reports 4025.
        if (i == 0) {
            StatsReporter.report(4022, "");
        } else if (i == 1) {
            StatsReporter.report(4023, "");
        } else {
            StatsReporter.report(4025, "");
        }
        return true;
    }
}
