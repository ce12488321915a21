/*
 * Click handler that expands the owning share panel's grid. It hides the cancel button (8 is
 * View.GONE), expands the adapter with the panel's expand state, and then resizes the recycler
 * view so every row of four items gets 76 dp before the click is tracked.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.SharePanelFragment2;
import app.util3.ScreenUtils;

public class GridExpandListener implements View.OnClickListener {
    public final SharePanelFragment2 owner;

    public GridExpandListener(SharePanelFragment2 owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SharePanelFragment2 f = owner;
        f.cancelButton.setVisibility(8);
        f.shareAdapter.expand(f.expandState);
        int totalItems = f.shareAdapter.items.size();
        // Ceiling division by four columns: 9 items give 2 + 1 = 3 rows, and 8 items give exactly
        // 2.
        int rowCount = (totalItems / 4) + (totalItems % 4 == 0 ? 0 : 1);
        if (f.recyclerView != null) {
            // A width of -1 is MATCH_PARENT. The height is the rounded 76 dp row height times the
            // row count.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ScreenUtils.dpToPixelsRounded(76.0F) * rowCount);
            f.recyclerView.setLayoutParams(params);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
