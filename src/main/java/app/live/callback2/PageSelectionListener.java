package app.live.callback2;

import androidx.viewpager.widget.ViewPager;

import app.livechat.NorviLorTestPagerDialog;

// Keeps the dialog's tab highlight on the page the pager shows
public class PageSelectionListener implements ViewPager.OnPageChangeListener {
    public final NorviLorTestPagerDialog dialog;

    public PageSelectionListener(NorviLorTestPagerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        dialog.currentTabIndex = position;
        dialog.updateTabBackgrounds();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
