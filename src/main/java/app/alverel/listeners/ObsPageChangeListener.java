/*
 * Reports a page-show statistic each time the user settles on a new page of the scene rank pager;
 * scrolling progress and scroll state changes are ignored.
 */
package app.alverel.listeners;

import androidx.viewpager.widget.ViewPager;

import com.galvatix.video.chat.presenter.alverel.ObsSceneRankDialog;

import app.util.StatsReporter;

/**
 * OBS 页面切换监听器
 */
public class ObsPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ObsSceneRankDialog dialog;

    public ObsPageChangeListener(ObsSceneRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only pages 0 and 1 are reported, with codes 11 and 12; selecting any later page reports
        // nothing.
        if (position == 0) {
            StatsReporter.reportPageShow(11, 0);
        } else if (position == 1) {
            StatsReporter.reportPageShow(12, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
