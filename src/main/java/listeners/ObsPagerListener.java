package listeners;

import androidx.viewpager.widget.ViewPager;

import com.galvatix.video.chat.presenter.alverel.ObsSceneRankDialog;

/**
 * Keeps the rank dialog's tab strip on the page its pager shows.
 */
public class ObsPagerListener implements ViewPager.OnPageChangeListener {
    public final ObsSceneRankDialog dialog;

    public ObsPagerListener(ObsSceneRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (dialog.tabLayout != null) {
            dialog.tabLayout.updateTabStates(position);
            dialog.tabLayout.scrollToTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
