/*
 * Sends show events to ChatUtils.reportErrorEvent with first argument 8, either on every call
 * (second argument 1) or once per flag per instance (second argument 0).
 */
package app.chat.join

import app.chat.util.ChatUtils
import app.text.TextBuilder

class ShowReporter {
    @JvmField
    val reported: MutableSet<String> = LinkedHashSet()

    fun reportShow(flag: Int, logMsg: String?) {
        ChatUtils.reportErrorEvent(8, 1, logMsg, flag)
    }

    fun reportShowOnce(flag: Int, logMsg: String?) {
        val key = TextBuilder.concatInt("reportPrepareShow", flag)
        if (!reported.contains(key)) {
            ChatUtils.reportErrorEvent(8, 0, logMsg, flag)
            // The key is recorded after the report, so a repeated flag is skipped.
            reported.add(key)
        }
    }
}
