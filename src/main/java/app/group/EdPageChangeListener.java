package app.group;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.chat8.MsgTabActivity;

/**
 * Shows the MsgTabActivity more button only on pages for which isTabVisible returns true, and
 * removes it from the layout on all others; the scroll callbacks are empty.
 */
public class EdPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MsgTabActivity owner;

    public EdPageChangeListener(MsgTabActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onPageSelected(int position) {
        owner.moreButton.setVisibility(owner.isTabVisible(position) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
