/*
 * Watches a view pager and reports a stats event each time the newly selected page holds a VIP
 * audience fragment.
 */
package app.audience2;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.StatsReporter;

import com.beldetia.live.activity.audience.view.LiveAudienceDialog;
import com.beldetia.live.activity.audience.view.fragment.VipAudienceFragment;

import java.util.ArrayList;

public class AudiencePageListener implements ViewPager.OnPageChangeListener {
    public final ArrayList fragments;

    /**
     * Only the fragment list is kept, and its order must match the pager's pages.
     */
    public AudiencePageListener(LiveAudienceDialog host, ArrayList fragments) {
        this.fragments = fragments;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The page index goes straight into the list, so the list needs an entry for every page
        // the pager can select.
        Fragment selected = (Fragment) this.fragments.get(i);
        if (selected instanceof VipAudienceFragment) {
            StatsReporter.report(5023, "");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
