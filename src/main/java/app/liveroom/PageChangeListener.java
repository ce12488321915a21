/*
 * Reports an event through EventReporter each time a page is selected in the detail activity's
 * ViewPager. The activity's extraText is used as the subtitle. The scroll and scroll-state
 * callbacks do nothing.
 */
package app.liveroom;

import androidx.viewpager.widget.ViewPager;

import app.util.CryptoTables;

import app.feed2.TabbedDetailActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final TabbedDetailActivity owner;

    public PageChangeListener(TabbedDetailActivity tabbedDetailActivity) {
        this.owner = tabbedDetailActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Only the first page is told apart. Pages 1, 2 and beyond all send the same second set of
        // codes. Every call uses an empty title and a duration of 0.
        if (i == 0) {
            EventReporter.report(
                "",
                owner.extraText,
                CryptoTables.tableL.decode(new byte[]{0}, new byte[]{}),
                CryptoTables.tableL.decode(new byte[]{-121}, new byte[]{-76, 25}),
                CryptoTables.tableL.decode(new byte[]{-60}, new byte[]{-12, 75}),
                0
            );
        } else {
            EventReporter.report(
                "",
                owner.extraText,
                CryptoTables.tableL.decode(new byte[]{53}, new byte[]{}),
                CryptoTables.tableL.decode(new byte[]{34}, new byte[]{}),
                CryptoTables.tableL.decode(new byte[]{-112}, new byte[]{-96, -82}),
                0
            );
        }
    }
}
