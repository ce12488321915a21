/*
 * Keeps the carousel's current index, its dot states and its auto-play timer in step with the
 * ViewPager's selected page; the two scroll callbacks are left empty.
 */
package ui.pager;

import androidx.viewpager.widget.ViewPager;

import ui.banner2.CarouselView;

// Follows the carousel's page: marks its dot and times the next auto-play step from it
public class CarouselPageListener implements ViewPager.OnPageChangeListener {
    public final CarouselView carousel;

    public CarouselPageListener(CarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        CarouselView view = carousel;
        view.currentIndex = position;
        int count = view.dotContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Exactly one dot ends up enabled: with four dots and position 2, only the third one
            // is.
            view.dotContainer.getChildAt(i).setEnabled(position == i);
        }
        // A swipe by hand also lands here, so any queued message 1 is dropped before scheduleNext
        // times the next step from this page.
        view.autoPlayHandler.removeMessages(1);
        view.scheduleNext();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
