/*
 * Builds a message from JSON text: the base class receives the text, then init reads accept and
 * time from the top level and uid and source from a nested object. Nothing is caught here, so
 * malformed text throws JSONException out of the constructor. toString joins the four values, each
 * after a decoded label, and ends with a closing parenthesis.
 */
package com.app.immsg.msg

import android.annotation.SuppressLint
import app.util.CryptoTables
import com.app.immsg.msg.base.AbsBaseMsgContent
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

// XORs the bytes in place with the key, repeating the key as needed
private fun ByteArray.xor(key: ByteArray): ByteArray {
    var keyIndex = 0
    for (i in indices) {
        if (keyIndex >= key.size) {
            keyIndex = 0
        }
        this[i] = (this[i].toInt() xor key[keyIndex].toInt()).toByte()
        keyIndex++
    }
    return this
}

@SuppressLint("ParcelCreator")
class RendaBexChallangeContent @Throws(JSONException::class) constructor(content: String?) : AbsBaseMsgContent(content) {
    var uid=""
    set(value){
        field=value
    }
    var accept = 0
    var time = 0L
    var source=0
    public override fun getCMMessageTag(): String {
        return CM_MESSAGE_TAG
    }

    override fun toString(): String {
        val decoder = CryptoTables.DECODER
        // Order is accept, time, uid, source, each preceded by its decoded label.
        return decoder.decode(byteArrayOf(), byteArrayOf()) + accept +
                decoder.decode(byteArrayOf(), byteArrayOf()) + time +
                decoder.decode(byteArrayOf(), byteArrayOf()) + uid +
                decoder.decode(byteArrayOf(), byteArrayOf()) +
                source + ')'
    }

    /**
     * Runs after the superclass constructor, which has already received the same text.
     */
    init {
        val msg=JSONObject(content)
        val decoder = CryptoTables.DECODER
        // A missing key gives 0 for both accept and time.
        accept=msg.optInt(decoder.decode(byteArrayOf(), byteArrayOf()))
        time=msg.optLong(decoder.decode(byteArrayOf(), byteArrayOf()))
        // If the nested object is missing or is not an object, ext is null and the next line
        // throws NullPointerException out of the constructor.
        val ext=msg.optJSONObject(decoder.decode(byteArrayOf(), byteArrayOf()))
        uid=ext.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
        source=ext.optInt(decoder.decode(byteArrayOf(), byteArrayOf()))
    }
    companion object {
        @JvmField
        val CM_MESSAGE_TAG: String = byteArrayOf().xor(byteArrayOf(81, -92)).toString(StandardCharsets.UTF_8)
    }
}
