/*
 * Keeps a CallInviteDialog's currentPage in step with its ViewPager by storing each newly selected
 * position; scroll progress and scroll state changes are ignored.
 */
package app.chatcall.listeners;

import androidx.viewpager.widget.ViewPager;

import app.chatcall.guide.CallInviteDialog;

public class PageSelectedListener implements ViewPager.OnPageChangeListener {
    public final CallInviteDialog dialog;

    public PageSelectedListener(CallInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        int prev = dialog.currentPage;
        // currentPage takes the position as given, with no range check.
        dialog.currentPage = position;
    }
}
