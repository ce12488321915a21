/*
 * A page-change listener for the whisper dialog's view pager. Each selected position is passed to
 * the dialog's selectTab, and a statistics event is reported: one code for page 0 and another code
 * for any other page.
 */
package app.chat.input2;

import androidx.viewpager.widget.ViewPager;

import app.util.StatsReporter;

import chat.input.WhisperMainDialog;

public class PagerPageListener implements ViewPager.OnPageChangeListener {

    public final WhisperMainDialog pageController;

    public PagerPageListener(WhisperMainDialog dialog) {
        pageController = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        pageController.selectTab(position);
        if (position == 0) {
            StatsReporter.report(171301, "");
        } else {
            StatsReporter.report(171302, "");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
