/*
 * Turns a list item click into a clip selection. The clicked position indexes the owning picker's
 * items list, the entry found there is passed to selectClip, and the list click is then reported
 * to the analytics tracker.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.share.ClipPickerFragment;
import app.share.ShareInfo;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemClickListener2 implements AdapterView.OnItemClickListener {
    
    public final ClipPickerFragment owner;

    public ItemClickListener2(ClipPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is used directly as a list index, so the adapter must show items in the
        // same order as owner.items.
        ShareInfo info = owner.items.get(position);
        owner.selectClip(info);
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }
}
