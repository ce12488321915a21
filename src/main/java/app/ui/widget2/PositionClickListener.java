/*
 * Click listener bound to one adapter row. It forwards the click to the adapter's listener,
 * calling onRoomAction when type is 0 and onRoomLongPress for any other type, and then reports the
 * click to Sensors Data auto-tracking. Holder, position and item are captured at construction, so
 * the listener passes the values it was created with.
 */
package app.ui.widget2;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.dialogs2.DetailItem;
import app.guild.list.GuildRoomAdapter;

public final class PositionClickListener implements View.OnClickListener {
    public final GuildRoomAdapter.RoomViewHolder holder;
    public final int position;
    public final DetailItem item;
    public final int type; // 0 调用 onRoomAction，其他值调用 onRoomLongPress

    public PositionClickListener(GuildRoomAdapter.RoomViewHolder holder,
                                 int position, DetailItem item, int type) {
        this.holder = holder;
        this.position = position;
        this.item = item;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The adapter listener may be null. In that case nothing is dispatched, but
                // tracking still runs.
                if (holder.adapter.listener != null) {
                    holder.adapter.listener.onRoomAction(view, position, item);
                }
                break;
            default:
                if (holder.adapter.listener != null) {
                    holder.adapter.listener.onRoomLongPress(view, position, item);
                }
                break;
        }
        // Runs after the switch on every branch, whether or not a listener was present.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
