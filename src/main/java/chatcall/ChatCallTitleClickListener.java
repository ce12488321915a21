/*
 * Handles a tap on a chat-call title row. It spins the row's icon one full turn over one second,
 * reports action code 0 for the item, then records the click for Sensors tracking. The holder
 * supplies the icon view, and the spin is skipped when the icon has no size yet.
 */
package chatcall;

import app.chatcall.model.ListItem;

import android.animation.ObjectAnimator;
import android.view.View;

import app.widget.ShapeImageView;

import com.misatec.adapter.ChatCallListAdapter;
import com.misatec.viewholder.ChatCallListTitleViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ChatCallTitleClickListener implements View.OnClickListener {
    public final ChatCallListTitleViewHolder holder;
    public final ChatCallListAdapter.ItemListener listener;
    public final ListItem item;

    public ChatCallTitleClickListener(ChatCallListTitleViewHolder chatCallListTitleViewHolder, ChatCallListAdapter.ItemListener itemListener, ListItem listItem) {
        this.holder = chatCallListTitleViewHolder;
        this.listener = itemListener;
        this.item = listItem;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        int width = this.holder.icon.getWidth();
        int height = this.holder.icon.getHeight();
        // A view with zero width or height has not been measured, so a centre pivot could not be
        // set. The spin is skipped, but the listener call still runs.
        if (width > 0 && height > 0) {
            // Spin the icon once around its centre
            this.holder.icon.setPivotX(width / 2.0f);
            this.holder.icon.setPivotY(height / 2.0f);
            ShapeImageView shapeImageView = this.holder.icon;
            byte[] data = {};
            byte[] key = {-85, 35};
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (key[i % 2] ^ data[i]);
            }
            // The animated property name comes from the decoded bytes. The value runs from 0 to
            // 360 over 1000 ms, so one tap gives exactly one turn.
            ObjectAnimator.ofFloat(shapeImageView, new String(data, StandardCharsets.UTF_8), 0.0f, 360.0f).setDuration(1000L).start();
        }
        ChatCallListAdapter.ItemListener itemListener = this.listener;
        if (itemListener != null) {
            // Code 0 is the action this title tap sends; the item listener in this package uses 2
            // and 3 for the other row kinds.
            itemListener.onUserAction(this.item, 0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
