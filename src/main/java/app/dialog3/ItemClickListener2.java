/*
 * Forwards a click on an option row's action control to the holder's listener as onItemAction,
 * with the row's current adapter position and bound item, then tracks the click.
 */
package app.dialog3;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemClickListener2 implements View.OnClickListener {
    public final OptionListView.OptionHolder holder;
    public final RemoteConfig item;

    public ItemClickListener2(OptionListView.OptionHolder holder, RemoteConfig item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (holder.listener != null) {
            // The position is read at click time, not bind time. It is RecyclerView.NO_POSITION
            // (-1) if the row is no longer bound.
            holder.listener.onItemAction(holder.getAbsoluteAdapterPosition(), item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
