package app.anim

import android.view.View
import app.core.EventLogger
import app.live.callback2.PartyModeListener
import app.chat.join.UserPrefs
import app.banner6.BannerReporter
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
        if (model != null) {
            when {
                model.isInPkMode() -> {
                    EventLogger.logEvent(1608, "")
                }
                model.isBlocked() -> {
                    EventLogger.logEvent(1708, "")
                }
                else -> Unit
            }
        }

        val resultVal = result.element
        if (resultVal != null) {
            val listener = bindingOwner.listener
            if (listener != null) {
                val resultString = resultVal as String
                val dataModel = bindingOwner.progressHolder
                val progress = dataModel?.progressText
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
                listener.owner.gameController?.onGameResult(
                    4,
                    sessionId,
                    progress,
                    jsonMap
                )
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
