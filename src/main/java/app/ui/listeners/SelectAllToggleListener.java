/*
 * Flips the activity's select-all flag and updates the toggle view to match. It applies the new
 * value to every adapter item, keeping the adapter's selected list in step. Then it redraws the
 * list and refreshes the action button.
 */
package app.ui.listeners;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.activity.PagedListActivity;

import app.ad.slot.ItemInfo;

import app.conversation.ConversationAdapter;

public class SelectAllToggleListener implements View.OnClickListener {
    public final PagedListActivity host;

    public SelectAllToggleListener(PagedListActivity host) {
        this.host = host;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        host.selectMode = !host.selectMode;
        host.selectToggle.setSelected(host.selectMode);
        ConversationAdapter adapter = host.adapter;
        boolean selected = host.selectMode;
        for (ItemInfo item : adapter.items) {
            // The flag is set before updateSelectedList so the adapter sees the item's new state.
            item.selected = selected;
            adapter.updateSelectedList(item);
        }
        // One full refresh after the loop instead of one for each item.
        adapter.notifyDataSetChanged();
        // Called after the items change so the button reflects the new selection.
        host.updateActionButton();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
