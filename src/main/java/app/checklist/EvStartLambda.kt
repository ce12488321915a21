/*
 * Writes the activity's log file, then posts a follow-up runnable that carries the text view to
 * the activity's main handler.
 */
package app.checklist

import androidx.core.content.res.a_2
import app.network.FeedbackActivity
import com.lorbenix.lmviewcomponent.textview.LMTextView

class EvStartLambda internal constructor(private val ev: FeedbackActivity, private val textView: LMTextView) : Function0<kotlin.Unit> {
    override  fun invoke(): Unit {
        try {
            FeedbackActivity.writeLogFile(ev)
        } catch (e: Exception) {
            // A failed write is shown to the user as a toast, and the post below still runs either
            // way.
            ev.showToast(HostInfoParser.stackTraceToString(e))
            e.printStackTrace()
        }
        ev.mainHandler.post(a_2(ev, textView, 12))
    }
}
