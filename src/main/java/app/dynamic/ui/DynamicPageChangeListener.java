/*
 * Stores the selected page of the detail screen's pager in the activity's count field, which the
 * swipe-back touch listener checks. Selecting page 0 or page 2 also reports a click statistic.
 */
package app.dynamic.ui;

import androidx.viewpager.widget.ViewPager;

import app.dynamic.DynamicDetailActivity;

import app.util.StatsReporter;

public class DynamicPageChangeListener implements ViewPager.OnPageChangeListener {
    public final DynamicDetailActivity owner;

    public DynamicPageChangeListener(DynamicDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(final int arg) {
    }

    @Override
    public void onPageScrolled(int arg, float arg2, int arg3) {
    }

    @Override
    public void onPageSelected(int position) {
        this.owner.count = position;
        if (position == 0) {
            StatsReporter.reportClick(11209, "");
        } else if (position == 2) {
            StatsReporter.reportClick(11227, "");
        }
    }
}
