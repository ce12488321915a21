/*
 * Forwards a click on a card to the holder's action listener as a room event. It passes the stored
 * event id, page name and position, plus the holder's cached JSON, and then records the click with
 * the analytics auto-tracker.
 */
package app.live.ui

import android.view.View
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ActionClickListener(
    private val owner: CardHolder,
    private val eventId: String?,
    private val pageName: String?,
    private val position: String?,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Kind 0 and every other kind take the same path, so kind does not change what is sent.
        when (kind) {
            0 -> {
                val holder = owner
                val event = eventId
                val page = pageName
                val pos = position
                // Nothing is sent when the holder has no listener, but the click is still tracked.
                holder.actionListener?.onRoomEvent(event, page, pos, holder.jsonCache)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            else -> {
                val holder = owner
                val event = eventId
                val page = pageName
                val pos = position
                holder.actionListener?.onRoomEvent(event, page, pos, holder.jsonCache)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
