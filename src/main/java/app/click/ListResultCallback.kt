/*
 * Request callback that appends a loaded page to a paged list activity and reports the outcome
 * through the activity's handler as message what 1, with arg1 1 for success and 2 for failure.
 */
package app.click

import app.chat.util.ChatUtils
import app.comment.PagedListActivity
import app.ui4.ErrorResultCallback
import java.nio.charset.StandardCharsets

class ListResultCallback(
    private val target: PagedListActivity
): ErrorResultCallback<Any?> {
    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val newItems = result as List<Any>
        target.items.addAll(newItems)
        xorDecode(byteArrayOf(), byteArrayOf(-15, 10), 12)
        newItems.size
        target.updateHasMore(newItems)
        val msg = target.handler.obtainMessage()
        msg.what = 1
        msg.arg1 = 1
        target.handler.sendMessage(msg)
    }

    override fun onFailure(code: Int, message: String) {
        val decoder = ChatUtils.decoder
        // decoded strings are not used
        decoder.decode(byteArrayOf(), byteArrayOf())
        decoder.decode(byteArrayOf(), byteArrayOf())
        // On failure the page counter steps back by one before the handler is told.
        target.page--
        val msg = target.handler.obtainMessage()
        msg.what = 1
        msg.arg1 = 2
        target.handler.sendMessage(msg)
    }
}

// XOR-decodes the first [length] bytes of [data] in place with the repeating two-byte [key].
private fun xorDecode(data: ByteArray, key: ByteArray, length: Int): String {
    var i = 0
    var k = 0
    // The key index wraps at 2, so bytes take key[0], key[1], key[0] and so on. The returned
    // string covers the whole array, not only the first length bytes.
    while (i < length) {
        if (k >= 2) {
            k = 0
        }
        data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
        i++
        k++
    }
    return String(data, StandardCharsets.UTF_8)
}
