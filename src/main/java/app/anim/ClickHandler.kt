/*
 * Handles a click in three steps: it logs an event chosen from the state of the owner's sdk
 * object, then reports and forwards a stored result when there is one, and finally hands the view
 * to the Sensors Data click tracker.
 */
package app.anim

import android.view.View
import app.core.EventLogger
import app.live.callback2.PartyModeListener
import app.chat.join.UserPrefs
import app.banner6.BannerReporter
import app.livechat.AbstractLiveChatFragment
import app.livechat.LiveRoomFragment2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.jvm.internal.Ref

class ClickHandler(
    private val owner: BadgeProgressBinder,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val sessionId: String,
    flag: Boolean
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val bindingOwner = owner
        val result = resultRef
        val sessionId = sessionId
        val model = bindingOwner.sdk
        // Only the first matching case logs: event 1608 when sdk is a LiveRoomFragment2 with PK
        // active, otherwise 1708 when it is a blocked AbstractLiveChatFragment.
        if (model != null) {
            when {
                (model as? LiveRoomFragment2)?.isPkActive() == true -> {
                    EventLogger.logEvent(1608, "")
                }
                (model as? AbstractLiveChatFragment)?.isBlocked2 == true -> {
                    EventLogger.logEvent(1708, "")
                }
                else -> Unit
            }
        }

        // The shared reference is read at click time, so a result stored after this handler was
        // built is still seen.
        val resultVal = result.element
        if (resultVal != null) {
            val listener = bindingOwner.listener
            if (listener != null) {
                // The result must be a String and the listener a PartyModeListener, or these casts
                // throw.
                val resultString = resultVal as String
                val dataModel = bindingOwner.holder
                val progress = dataModel?.id
                val jsonMap = bindingOwner.jsonById
                listener as PartyModeListener
                BannerReporter.reportSimple(
                    resultString,
                    sessionId,
                    4,
                    2,
                    "",
                    ""
                )
                UserPrefs.savePrefs(
                    sessionId,
                    2,
                    listener.owner.roomId,
                    if (listener.owner.isVisible) 2 else 1
                )
                // The game result is skipped when the owner has no game controller.
                listener.owner.gameController?.onGameResult(
                    4,
                    sessionId,
                    progress,
                    jsonMap
                )
            }
        }

        // Tracking runs on every click, whichever branches ran above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
