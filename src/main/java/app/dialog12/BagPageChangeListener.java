/*
 * Keeps a tab dialog's sliding divider and tab styles in step with its ViewPager. On each page
 * selection it records the previous and selected indexes in the dialog, animates the divider by
 * the index difference times the tab width, and asks the dialog to restyle its tabs.
 */
package app.dialog12;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.user.bag.dialog.LMProExchangeOrGiveDialog;

public class BagPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LMProExchangeOrGiveDialog dialog;

    public BagPageChangeListener(LMProExchangeOrGiveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        dialog.previousIndex = dialog.selectedIndex;
        dialog.selectedIndex = position;

        if (dialog.previousIndex != dialog.selectedIndex) {
            float start = dialog.divider.getTranslationX();
            // Example: moving from page 0 to page 2 with tabWidth 120 slides the divider 240 px
            // right of its current offset over 200 ms; moving back gives a negative shift.
            float end = start + (position - dialog.previousIndex) * dialog.tabWidth;
            dialog.animator = ObjectAnimator.ofFloat(dialog.divider, View.TRANSLATION_X, start, end);
            dialog.animator.setDuration(200);
            dialog.animator.start();
        }
        // The tab styles are refreshed even when the same page is selected again.
        dialog.updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
