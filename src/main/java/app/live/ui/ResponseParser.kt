/*
 * Turns a JSON response body into a status code and an ItemInfo. parseResponse builds a nested key
 * by XOR with a repeating mask and fetches that object. It then hands the object to toItemInfo,
 * which copies each field under a key from ByteCodec.decode. Status 1 means an ItemInfo was built,
 * and 2 covers every failure.
 */
package app.live.ui

import android.text.TextUtils
import app.util.ByteCodec
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.StandardCharsets

object ResponseParser {

    /**
     * toItemInfo assigns all sixteen fields, so these initial values only show on instances made
     * directly.
     */
    class ItemInfo {
        var version = 0
        var title: String? = null
        var url: String? = null
        var summary: String? = null
        var count = 0
        var level: Int? = 0
        var content: String = ""
        var link: String = ""
        var author: String? = null
        var date: String? = null
        var tag: String? = null
        var total = 0
        var page = 0
        var note: String = ""
        var extra: String = ""
        var footer: String = ""
    }

    @JvmStatic
    fun toItemInfo(obj: JSONObject?): ItemInfo? {
        // Any exception, including one from a key lookup, discards the partly filled result and
        // returns null, so callers never get a half-built ItemInfo.
        try {
            if (obj == null) return null
            val result = ItemInfo()
            // optInt gives 0 and optString gives an empty string when a key is missing, so absent
            // fields do not make parsing fail.
            result.version = obj.optInt(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.title = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.url = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.summary = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.count = obj.optInt(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            // level is nullable but receives optInt's plain Int, so after parsing it is never
            // null.
            result.level = obj.optInt(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.content = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.link = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.author = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.date = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.tag = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.total = obj.optInt(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.page = obj.optInt(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.note = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.extra = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            result.footer = obj.optString(
                ByteCodec.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            return result
        } catch (e: Exception) {
            return null
        }
    }

    @JvmStatic
    fun parseResponse(body: String): Pair<Int?, ItemInfo?> {
        // An empty body returns status 2 without any JSON parsing.
        if (TextUtils.isEmpty(body)) {
            return Pair(2, null)
        }
        try {
            val root = JSONObject(body)
            // XOR-decodes the key of the nested item object
            val keyBytes = byteArrayOf()
            // j wraps to 0 when it reaches the mask length, so the two mask bytes repeat along the
            // key: byte 0 uses mask[0], byte 1 uses mask[1], and byte 2 uses mask[0] again.
            val mask = byteArrayOf(-87, -34)
            var i = 0
            var j = 0
            while (i < keyBytes.size) {
                if (j >= mask.size) {
                    j = 0
                }
                // Each key byte is overwritten in place, and toByte keeps only the low eight bits
                // of the XOR.
                keyBytes[i] = (keyBytes[i].toInt() xor mask[j].toInt()).toByte()
                i++
                j++
            }
            // getJSONObject throws JSONException when the key is missing or does not name an
            // object, which leads to status 2.
            val info = toItemInfo(root.getJSONObject(String(keyBytes, StandardCharsets.UTF_8)))
            if (info != null) {
                return Pair(1, info)
            }
        } catch (e: JSONException) {
            // Only JSONException is caught; after printing the trace, control falls through to
            // status 2.
            e.printStackTrace()
        }
        return Pair(2, null)
    }
}
