/*
 * ViewPager2 callback that refreshes the owning BadgeWallActivity's count text whenever a page
 * becomes selected. Scroll progress is passed to the base class with no further handling.
 */
package app.ui15;

import androidx.viewpager2.widget.ViewPager2;

import app.badge2.BadgeWallActivity;

public class PageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final BadgeWallActivity owner;

    public PageChangeListener(BadgeWallActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        owner.updateCountText();
    }
}
