/*
 * Receives load lifecycle events for one URL and kind. At start and completion it builds a message
 * with the kind and URL and runs decode; the strings and the time read at start are discarded, and
 * onError only runs decode.
 */
package app.banner6

import android.net.Uri
import java.nio.charset.StandardCharsets

class LoggingTaskCallback(@JvmField val url: String, @JvmField val kind: Int) : LoadCallback {

    init {
        // The parsed Uri is not kept.
        Uri.parse(url)
    }

    override fun onComplete() {
        StringBuilder().append("success:").append(kind).append(" ").append(url)
        decode(byteArrayOf(), byteArrayOf(-54, -34), 13)
    }

    override fun onError(t: Throwable) {
        decode(byteArrayOf(), byteArrayOf(-54, -34), 13)
    }

    override fun start() {
        StringBuilder().append("start:").append(kind).append(" ").append(url)
        decode(byteArrayOf(), byteArrayOf(-54, -34), 13)
        System.currentTimeMillis()
    }

    // XORs the first count bytes of data with the repeating key and reads them as UTF-8
    private fun decode(data: ByteArray, key: ByteArray, count: Int): String {
        var i = 0
        var j = 0
        while (i < count) {
            if (j >= key.size) {
                j = 0
            }
            data[i] = (data[i].toInt() xor key[j].toInt()).toByte()
            i++
            j++
        }
        // Converts the whole array, so bytes from count onward stay unchanged.
        return String(data, StandardCharsets.UTF_8)
    }
}
