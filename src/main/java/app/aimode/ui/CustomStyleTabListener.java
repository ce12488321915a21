/*
 * Keeps the style dialog's ViewPager and tab styling in step with its TabLayout. Selecting a tab
 * moves the pager to that tab's index and styles its custom view as selected; unselecting a tab
 * styles it back; reselecting does nothing. Only tabs whose custom view is a TextView are
 * restyled.
 */
package app.aimode.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.live.lmaimode.dialog.AICustomReplyStyleDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomStyleTabListener implements TabLayout.OnTabSelectedListener {
    public final AICustomReplyStyleDialog dialog;
    public CustomStyleTabListener(AICustomReplyStyleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        // The pager index is the tab position, so tabs and pages must be in the same order.
        dialog.viewPager.setCurrentItem(tab.getPosition());
        View tabCustomView = tab.getCustomView();
        if (tabCustomView != null && tabCustomView instanceof TextView) {
            dialog.updateTabStyle((TextView) tabCustomView, true);
        }
        // The selection is reported to the analytics auto-track helper after the UI has been
        // updated.
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View tabCustomView = tab.getCustomView();
        if (tabCustomView != null && tabCustomView instanceof TextView) {
            dialog.updateTabStyle((TextView) tabCustomView, false);
        }
    }
}
