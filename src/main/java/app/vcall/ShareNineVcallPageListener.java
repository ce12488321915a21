/*
 * Tracks the ViewPager page in a ShareNineVcallFragment. On each selection it stores the new index
 * on the fragment, asks the fragment to refresh, and reports the change.
 */
package app.vcall;

import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import com.galvatix.video.chat.vcall.sevencontrol.ui.ShareNineVcallFragment;

public class ShareNineVcallPageListener implements ViewPager.OnPageChangeListener {

    public final ShareNineVcallFragment fragment;

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    public ShareNineVcallPageListener(ShareNineVcallFragment shareNineVcallFragment) {
        this.fragment = shareNineVcallFragment;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        int previousPage = this.fragment.currentPage;
        // The page is stored before refreshPage so the refresh sees the new page.
        this.fragment.currentPage = i;
        this.fragment.refreshPage();
        // Reports the page index plus 2, so page 0 reports 2 and page 1 reports 3, with 1 as the
        // last argument.
        AppUtils.reportChat(this.fragment.reportParam, i + 2, 1);
    }
}
