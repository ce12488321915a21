/*
 * Keeps a ShareVideoFragment's current page in step with its ViewPager. It then refreshes the
 * fragment and reports the selection.
 */
package app.vcall;

import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import com.galvatix.video.chat.vcall.sevencontrol.ui.ShareVideoFragment;

public class ShareVideoPageListener implements ViewPager.OnPageChangeListener {

    public final ShareVideoFragment fragment;

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    public ShareVideoPageListener(ShareVideoFragment shareVideoFragment) {
        this.fragment = shareVideoFragment;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        int previousPage = this.fragment.currentPage;
        // Set before refreshPage runs so the refresh reads the new index.
        this.fragment.currentPage = i;
        this.fragment.refreshPage();
        // The reported code is the index plus 2: page 0 gives 2, with 1 as the last argument.
        AppUtils.reportChat(this.fragment.reportParam, i + 2, 1);
    }
}
