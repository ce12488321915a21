/*
 * Sends one metrics event per report call to the store named by storeName. It carries a fixed
 * value, the method and status codes, the cid, room, token and ext strings, and the current user's
 * token, with null strings sent as empty text.
 */
package app.dialogs2

import app.session.UserManager
import app.stream.MetricsReporter
import app.util.CryptoTables

object EventReporter {
    @JvmField
    val storeName = xorString(byteArrayOf(),byteArrayOf(98, 58))

    @JvmStatic
    fun report(method : Int,status: Int,cid : String,room : String?,token : String?,ext : String?) {
        val decoder = CryptoTables.decoder
        // A new reporter is built on each call, so no parameters carry over between events.
        val reporter = MetricsReporter.newSendOnly(storeName)
        // This first value is the constant 2 on every event, whatever the arguments.
        reporter.params.put(decoder.decode(byteArrayOf(),byteArrayOf()),2)
        reporter.params.put(decoder.decode(byteArrayOf(),byteArrayOf()),method)
        reporter.putString(decoder.decode(byteArrayOf(),byteArrayOf()),cid)
        reporter.putString(decoder.decode(byteArrayOf(),byteArrayOf()),room ?: "")
        reporter.params.put(decoder.decode(byteArrayOf(),byteArrayOf()),status)
        reporter.putString(decoder.decode(byteArrayOf(),byteArrayOf()),token ?: "")
        reporter.putString(decoder.decode(byteArrayOf(),byteArrayOf()),ext ?: "")
        // The user token is read when report runs, so it reflects the session at that moment.
        reporter.putString(decoder.decode(byteArrayOf(),byteArrayOf()), UserManager.instance.getToken() ?: "")
        reporter.send()
    }
}
