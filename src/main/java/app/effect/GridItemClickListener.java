/*
 * Passes a tap on a grid cell to the fragment's click listener along with the sticker at that
 * position, then reports the click to the Sensors analytics helper.
 */
package app.effect;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GridItemClickListener implements AdapterView.OnItemClickListener {
    public final StickerGridFragment adapter;
    public GridItemClickListener(StickerGridFragment stickerGridFragment) {
        adapter = stickerGridFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Errors from the lookup or the listener, such as a position past the end of stickers, are
        // printed and swallowed so the tracking call still runs.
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
