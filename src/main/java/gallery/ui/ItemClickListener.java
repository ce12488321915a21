/*
 * Click listener bound to one adapter position that forwards clicks to the adapter's item callback
 * and then reports the click to SensorsData tracking.
 */
package gallery.ui;

import android.view.View;

import com.beldetia.letter.Gallery.adapter.ImageRecycleAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.callback.ItemClickCallback;

public class ItemClickListener implements View.OnClickListener {
    public final ImageRecycleAdapter adapter;

    public final int position;
    public ItemClickListener(ImageRecycleAdapter imageRecycleAdapter, int i) {
        this.adapter = imageRecycleAdapter;
        this.position = i;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The callback is read at click time, so one set after this listener was created is still
        // used.
        ItemClickCallback itemClickListener = adapter.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
        // Tracking runs after the callback and also when no callback is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
