/*
 * Passes a tap on a title row to the adapter's item listener as a plain onUserClick, then hands
 * the view to Sensors click tracking.
 */
package chatcall;

import app.chatcall.model.ListItem;

import android.view.View;

import com.misatec.adapter.ChatCallListAdapter;
import com.misatec.viewholder.ChatCallListTitleViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatCallSimpleClickListener implements View.OnClickListener {
    public final ChatCallListAdapter.ItemListener listener;
    public final ListItem item;

    /**
     * Keeps only the listener and the item; the holder argument is not stored.
     */
    public ChatCallSimpleClickListener(ChatCallListTitleViewHolder chatCallListTitleViewHolder, ChatCallListAdapter.ItemListener itemListener, ListItem listItem) {
        this.listener = itemListener;
        this.item = listItem;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        ChatCallListAdapter.ItemListener itemListener = this.listener;
        // The listener may be null; in that case only tracking runs, so the tap is still recorded.
        if (itemListener != null) {
            itemListener.onUserClick(this.item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
