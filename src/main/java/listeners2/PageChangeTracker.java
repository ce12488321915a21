/*
 * Only onPageScrolled does anything; selection and scroll-state callbacks are ignored.
 */
package listeners2;

import androidx.viewpager.widget.ViewPager;

import app.scan.QRCodeScanActivity;

/**
 * Clears the owner's first-time flag once the pager scrolls.
 */
public class PageChangeTracker implements ViewPager.OnPageChangeListener {
    public final QRCodeScanActivity owner;

    public PageChangeTracker(QRCodeScanActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every later scroll still calls this, so the check makes the flag flip only once.
        if (owner.isFirst) {
            owner.isFirst = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
