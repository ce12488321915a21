/*
 * Runs one of two reactions on a NetworkBanner.RetryState, picked by the type given at
 * construction. Type 0 may report state 2 while a check is under way, and any other type reports
 * state 6 at once.
 */
package app.checklist

import app.network.Reporter
import app.session.UserManager
import java.nio.charset.StandardCharsets

class CallbackRunnable(private val listener: NetworkBanner.RetryState, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                if (NetworkBanner.checking.get()) {
                    NetworkBanner.log(xorDecode(byteArrayOf(), byteArrayOf(120, -17)))
                    // State 2 is pushed only when the banner's checking flag is set and either the
                    // reporter has no host or the user session is not active; otherwise nothing is
                    // reported.
                    if (Reporter.host == null || !UserManager.instance.isActive()) {
                        listener.updateState(2)
                    }
                }
            }

            else -> listener.updateState(6)
        }
    }
}

// XORs the data with the repeating key and reads the result as UTF-8
private fun xorDecode(data: ByteArray, key: ByteArray): String {
    var i = 0
    var k = 0
    while (i < data.size) {
        if (k >= key.size) {
            k = 0
        }
        // The bytes are rewritten in place, so the caller's array is changed by decoding.
        data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
        i++
        k++
    }
    return String(data, StandardCharsets.UTF_8)
}
