/*
 * Every page-change callback is empty, so registering this listener has no effect. The dialog
 * passed to the constructor is not kept.
 */
package app.ellatia.listeners;

import androidx.viewpager.widget.ViewPager;

import com.melvono.dialog.EllatiaInviteUserDialog;

public class EllatiaPageListener implements ViewPager.OnPageChangeListener {
    public EllatiaPageListener(EllatiaInviteUserDialog dialog) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
