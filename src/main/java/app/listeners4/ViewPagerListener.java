package app.listeners4;

import androidx.viewpager.widget.ViewPager;

import app.verify.AnchorLevelUpDialog;

/**
 * Keeps the dots of the level-up dialog on the page shown.
 */
public class ViewPagerListener extends ViewPager.SimpleOnPageChangeListener {
    public final AnchorLevelUpDialog dialog;

    public ViewPagerListener(AnchorLevelUpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        dialog.updateIndicator(position);
    }
}
