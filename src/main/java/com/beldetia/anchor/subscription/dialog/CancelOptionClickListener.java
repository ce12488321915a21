/*
 * Handles a tap on one cancel-option row. Tapping the row that is already selected only records
 * the click. Tapping another row makes it the adapter's selected row, stores its text as the
 * dialog's subscriptionId, shows that text in the description, hides the list and switches two
 * backgrounds.
 */
package com.beldetia.anchor.subscription.dialog;

import android.view.View;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelOptionClickListener implements View.OnClickListener{
    public final AnchorSubscriptionCancelDialog.MyAdapter adapter;
    public final int index;
    public final String text;

    public CancelOptionClickListener(AnchorSubscriptionCancelDialog.MyAdapter adapter, int index, String text) {
        this.adapter = adapter;
        this.index = index;
        this.text = text;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // selectedPosition is one value shared by all rows of the adapter, so comparing it with
        // this row's index detects a repeat tap.
        if (this.adapter.selectedPosition == this.index) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            // The selection changes even when no item listener is set; only the dialog updates
            // depend on the listener.
            this.adapter.selectedPosition = this.index;
            if (this.adapter.itemClickListener != null) {
                // The listener must be an AnchorSubscriptionCancelListener, because each of the
                // following casts would otherwise throw ClassCastException.
                AnchorSubscriptionCancelDialog.ItemClickListener listener = this.adapter.itemClickListener;
                ((AnchorSubscriptionCancelListener)listener).dialog.subscriptionId = this.text;
                ((AnchorSubscriptionCancelListener)listener).dialog.descriptionText.setText(this.text);
                ((AnchorSubscriptionCancelListener)listener).dialog.recyclerView.setVisibility(View.GONE);
                ((AnchorSubscriptionCancelListener)listener).dialog.toggleView.setBackgroundResource(R.drawable.la);
                ((AnchorSubscriptionCancelListener)listener).dialog.confirmText.setBackgroundResource(R.drawable.lg);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
