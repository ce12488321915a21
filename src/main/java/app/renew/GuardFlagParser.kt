/*
 * Function object that reports whether one JSON integer field equals 1, building the field's key
 * by XORing bytes with a repeating two-byte mask.
 */
package app.renew

import java.nio.charset.StandardCharsets
import org.json.JSONObject

/**
 * 守护标志解析器
 */
object GuardFlagParser : (JSONObject) -> Boolean {

    override fun invoke(obj: JSONObject): Boolean {
        val keyBytes = byteArrayOf()
        val mask = byteArrayOf(23, -48)
        var i = 0
        var j = 0
        while (i < 6) {
            if (j >= 2) {
                j = 0
            }
            keyBytes[i] = (keyBytes[i].toInt() xor mask[j].toInt()).toByte()
            i++
            j++
        }
        // optInt gives 0 for a missing or non-numeric field, so such a field reads as false.
        return obj.optInt(String(keyBytes, StandardCharsets.UTF_8)) == 1
    }

}
