package callbacks;

import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;
import app.home.ChannelTabActivity;
import app.homefeed.callbacks.Category;

/**
 * Page listener of the channel tabs: each tab the user moves to is reported with its channel id,
 * beside the screen's show (1) and feedback click (2) events.
 */
public class PaintUtils implements ViewPager.OnPageChangeListener {

    public final ChannelTabActivity activity;

    public PaintUtils(ChannelTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.tabs == null || position < 0 || position >= activity.tabs.size()) {
            return;
        }
        Category tab = activity.tabs.get(position);
        Analytics.d((short) 3, (byte) 31, (byte) 0, "", (byte) 0, tab == null ? 0 : tab.id, "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
