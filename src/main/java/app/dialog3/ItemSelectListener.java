/*
 * Handles a tap on an option row. It marks the bound item enabled and passes the row's current
 * adapter position and the item to the holder's listener as onItemClick.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemSelectListener implements View.OnClickListener {
    public final OptionListView.OptionHolder holder;
    public final RemoteConfig item;

    public ItemSelectListener(OptionListView.OptionHolder holder, RemoteConfig item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (holder.listener != null) {
            // The item is marked only when a listener exists. If that listener is
            // AdapterItemListenerProxy, the proxy then clears the flag on every other item.
            item.enabled = true;
            holder.listener.onItemClick(holder.getAbsoluteAdapterPosition(), item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
