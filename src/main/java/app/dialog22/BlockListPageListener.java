/*
 * Page listener that slides a BlockListDialog's tab indicator to the newly selected page and then
 * restyles the tabs. Scroll callbacks do nothing.
 */
package app.dialog22;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.util3.ScreenUtils;

import com.beldetia.letter.view.dialog.BlockListDialog;

public class BlockListPageListener implements ViewPager.OnPageChangeListener {

    public final BlockListDialog dialog;

    public BlockListPageListener(BlockListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        // The previous selection is saved in initialPage so the slide distance can be measured
        // from it.
        dialog.initialPage = dialog.currentPage;
        dialog.currentPage = position;
        if (dialog.initialPage != position) {
            int delta = position - dialog.initialPage;
            // Tab width is the screen width, minus 34dp unless in single mode, divided by the
            // fragment count. For example, 1080px wide at 3x density minus 102px with 3 fragments
            // gives 326. Moving from page 0 to page 2 then shifts the indicator 652px.
            int availableWidth = ScreenUtils.getScreenWidth()
                    - (dialog.singleMode ? 0 : ScreenUtils.dpToPixelsRounded(34f));
            int step = availableWidth / dialog.fragments.size();
            ObjectAnimator animator = ObjectAnimator.ofFloat(dialog.indicator, View.TRANSLATION_X,
                    dialog.indicator.getTranslationX(),
                    dialog.indicator.getTranslationX() + delta * step);
            animator.setDuration(250);
            // The running animator is kept in the dialog's tabAnimator field.
            dialog.tabAnimator = animator;
            animator.start();
        }
        // Runs even when the same page is selected again.
        dialog.updateTabStyles();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no-op
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }
}
