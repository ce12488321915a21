/*
 * On click, collapses the share fragment's "more" panel and re-applies the fragment's stored
 * selection to the share adapter. It then lays out the share grid again and reports the click.
 */
package app.listeners;

import android.view.View;

import app.share.ShareFragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HideClickListener implements View.OnClickListener {
    
    public final ShareFragment owner;

    public HideClickListener(ShareFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        owner.moreView.setVisibility(View.GONE);
        ShareFragment fragment = owner;
        // The adapter is reselected from fragment.selection, which keeps its highlight in step
        // with the fragment's own selected position.
        fragment.shareAdapter.select(fragment.selection);
        fragment.layoutShareGrid();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
