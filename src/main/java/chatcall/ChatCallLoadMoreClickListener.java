/*
 * Forwards a tap on the load-more row to the adapter's item listener as a plain click, then
 * records the click with Sensors auto-tracking.
 */
package chatcall;

import app.chatcall.model.ListItem;

import android.view.View;

import com.misatec.adapter.ChatCallListAdapter;
import com.misatec.viewholder.ChatCallLoadMoreViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatCallLoadMoreClickListener implements View.OnClickListener {
    public final ChatCallListAdapter.ItemListener listener;
    public final ListItem item;

    /**
     * Only the listener and the item are kept; the view holder argument is not stored.
     */
    public ChatCallLoadMoreClickListener(ChatCallLoadMoreViewHolder chatCallLoadMoreViewHolder, ChatCallListAdapter.ItemListener itemListener, ListItem listItem) {
        this.listener = itemListener;
        this.item = listItem;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ChatCallListAdapter.ItemListener itemListener = this.listener;
        // A null listener is tolerated, and the click is still passed to tracking below.
        if (itemListener != null) {
            itemListener.onUserClick(this.item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
