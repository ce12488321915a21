/*
 * When a recent-sticker cell is tapped, the sticker at that position is handed to the fragment's
 * click listener, and the click is then recorded through the Sensors analytics helper.
 */
package app.effect;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ListItemClickListener implements AdapterView.OnItemClickListener {

    public final RecentStickerGridFragment adapter;

    public ListItemClickListener(RecentStickerGridFragment gridFragment) {
        adapter = gridFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A failing listener or an out-of-range position is only printed, so analytics tracking
        // below always happens.
        try {
            if (adapter.clickListener != null) {
                adapter.clickListener.onStickerClick(view, adapter.stickers.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
