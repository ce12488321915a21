/*
 * Builds a message content object from a JSON string at construction time, filling the stage,
 * ranking, recommendation and image fields through parse. Each JSON key name comes from
 * CryptoTables.decodeString, and missing keys fall back to the optString and optInt defaults. The
 * tag returned by getCMMessageTag is computed once in the companion by XOR-ing a byte array with a
 * repeating two-byte mask.
 */
package com.app.immsg.msg

import android.annotation.SuppressLint
import app.util.CryptoTables
import com.app.immsg.msg.base.AbsBaseMsgContent
import java.nio.charset.StandardCharsets
import org.json.JSONObject

/**
 * 星座活动消息
 */
@SuppressLint("ParcelCreator")
class ConstelEventMsgContent(content: String) : AbsBaseMsgContent() {
    var vid: String? = ""
    var stage = 0
    var activity_id: String? = null
    var h5_url: String? = null
    var ranking: String? = null
    var value = 0
    /**
     * Declared nullable, but parse assigns it the Int returned by optInt.
     */
    var recommend_exist: Int? = 0
    var recommend_default_text = ""
    var recommend_host_uid = ""
    var recommend_host_name: String? = null
    var recommend_host_img: String? = null
    var background_img: String? = null

    /**
     * Runs during construction after the property initializers above, since they are declared
     * first, so parsed values replace those defaults before the constructor returns.
     */
    init {
        parse(content)
    }

    override fun getCMMessageTag(): String {
        return CM_MESSAGE_TAG
    }

    /**
     * Can be called again with new content, which overwrites each field as it goes.
     */
    fun parse(content: String) {
        try {
            // Malformed JSON throws here before any field changes; the catch below swallows the
            // exception, so the fields keep their defaults.
            val jsonObject = JSONObject(content)
            // optString returns an empty string rather than null for a missing key, and optInt
            // returns 0.
            vid = jsonObject.optString(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            stage = jsonObject.optInt(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            activity_id = jsonObject.optString(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            h5_url = jsonObject.optString(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            ranking = jsonObject.optString(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            value = jsonObject.optInt(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            recommend_exist = jsonObject.optInt(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            recommend_default_text = jsonObject.optString(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            recommend_host_uid = jsonObject.optString(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            recommend_host_name = jsonObject.optString(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            recommend_host_img = jsonObject.optString(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
            background_img = jsonObject.optString(CryptoTables.decodeString(byteArrayOf(), byteArrayOf()))
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * Computed once when the companion initializes; JvmField exposes it to Java as a static
         * field.
         */
        @JvmField
        val CM_MESSAGE_TAG: String = run {
            // XOR-decode the tag bytes with a repeating mask
            val bs = byteArrayOf()
            val mask = byteArrayOf(37, 107)
            var i = 0
            var j = 0
            while (i < bs.size) {
                // j wraps to 0 when it reaches mask.size, so byte 0 uses mask[0], byte 1 uses
                // mask[1], and byte 2 uses mask[0] again.
                if (j >= mask.size) {
                    j = 0
                }
                // XOR runs on Int values and is narrowed back to Byte; applying the same mask a
                // second time restores the original bytes.
                bs[i] = (bs[i].toInt() xor mask[j].toInt()).toByte()
                i++
                j++
            }
            // The unmasked bytes are read as UTF-8 to form the tag.
            String(bs, StandardCharsets.UTF_8)
        }
    }
}
