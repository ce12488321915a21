/*
 * Tells the GroupInviteActivity fragment of the newly selected page that it is now shown; page 0
 * is the member fragment, page 1 the follower fragment, and the scroll callbacks are empty.
 */
package app.group;

import androidx.viewpager.widget.ViewPager;

import app.chat8.GroupInviteActivity;

public class CsPageChangeListener implements ViewPager.OnPageChangeListener {
    public final GroupInviteActivity owner;

    public CsPageChangeListener(GroupInviteActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // A position other than 0 or 1 notifies no fragment.
        if (position == 0) {
            owner.memberFragment.refresh();
        } else if (position == 1) {
            owner.followerFragment.refresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
