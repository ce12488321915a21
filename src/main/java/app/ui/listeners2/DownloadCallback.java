/*
 * A tab switch listener that reports every tab selection to StatsReporter and always allows the
 * switch.
 */
package app.ui.listeners2;

import app.home2.HomeTabsFragment;
import app.util.StatsReporter;

import app.countdown.TabStripView;

public class DownloadCallback implements TabStripView.TabSwitchListener {

	public final HomeTabsFragment target;

	public DownloadCallback(HomeTabsFragment target) {
		this.target = target;
	}

	@Override
	public boolean onTabSelect(int index) {
		// The event id is offset by 311, so tab 0 reports 311 and tab 2 reports 313.
		StatsReporter.report(index + 311, "");
		return true;
	}
}
