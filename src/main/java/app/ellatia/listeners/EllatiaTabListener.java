/*
 * Jumps the dialog's item list to the block matching a selected tab and reports every selection to
 * analytics. Each tab covers 25 items, offset by one leading item.
 */
package app.ellatia.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.melvono.dialog.EllatiaInfoDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EllatiaTabListener implements TabLayout.OnTabSelectedListener {

    public final EllatiaInfoDialog dialog;

    public EllatiaTabListener(EllatiaInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
        // rangeIndex holds the list's last scroll state, so the jump happens only while the list
        // is idle (state 0). For example, tab 2 scrolls to position 51.
        if (dialog.rangeIndex == 0) {
            dialog.appBar.setExpanded(false, true);
            int index = tab.getPosition();
            int position = index * 5 * 5 + 1;
            //尝试滚动剧目
            LinearLayoutManager layoutManager = dialog.layoutManager;
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
