/*
 * Forwards a click to the adapter's listener with the item position read from the view's tag, then
 * reports the click to Sensors analytics auto-tracking.
 */
package app.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import recycler.AdapterBinding;

public class ClickListener implements View.OnClickListener {

    public final AdapterBinding holder;

    public ClickListener(AdapterBinding holder) {
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The tag must hold an Integer; another type throws ClassCastException, and a null tag
        // throws when unboxed for the int parameter.
        Integer position = (Integer) view.getTag();
        holder.listener.onItemClick(view, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
