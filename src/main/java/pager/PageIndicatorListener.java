/*
 * Keeps a row of page-indicator dots in step with a ViewPager. When a page is selected, the dot of
 * the previously current page is disabled, the new page's dot is enabled, and the holder's
 * currentPage is updated. Scroll callbacks do nothing.
 */
package pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.editor.PagedDialogFragment;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    public final PagedDialogFragment indicatorHolder;

    public PageIndicatorListener(PagedDialogFragment indicatorHolder) {
        this.indicatorHolder = indicatorHolder;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // While the dots are hidden, currentPage is not updated either.
        if (indicatorHolder.dotsContainer.getVisibility() != View.VISIBLE) return;
        // Child index must equal page index; moving from page 0 to 2 disables child 0 and enables
        // child 2.
        indicatorHolder.dotsContainer.getChildAt(indicatorHolder.currentPage).setEnabled(false);
        indicatorHolder.dotsContainer.getChildAt(position).setEnabled(true);
        indicatorHolder.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
