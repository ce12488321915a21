/*
 * Parses a JSON payload for a channel message in the init block, filling expiry, union id, type,
 * menu time, a list of admin uids and, when a nested guide entry exists, vid and name. Every
 * exception in parse is caught and printed, so fields read before a failure keep their new values
 * and later ones keep their defaults. The base class is built with no arguments, so the content
 * string only reaches parse. The companion object holds two named Int constants and the tag
 * returned by getCMMessageTag.
 */
package com.app.immsg.msg

import android.annotation.SuppressLint
import app.util.CryptoTables
import com.app.immsg.msg.base.AbsBaseMsgContent
import java.nio.charset.StandardCharsets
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
class GuildChannelMsgContent(content: String?) : AbsBaseMsgContent() {
    var type = 0
    /**
     * Starts at -1, but once parsing succeeds a missing key gives 0, because optInt defaults to 0.
     */
    var expireTime = -1
    var unionId: String? = null
    var vid= ""
    set(value) {
        field=value
    }
    var cover=""
    set(value) {
        field=value
    }
    var name=""
    set(value) {
        field=value
    }
    /**
     * Fixed once per instance: Math.random() lies in [0, 1), so times 5 and truncated it is 0 to
     * 4.
     */
    val randomSecond = (Math.random()*5).toInt()
    /**
     * parse only appends, so calling parse again adds to the earlier uids instead of replacing
     * them.
     */
    val adminUids: MutableList<String> = ArrayList()
    var menuTime=-1
    public override fun getCMMessageTag(): String {
        return CM_MESSAGE_TAG
    }

    init{
        parse(content)
    }

    fun parse(content: String?){
        try {
            val msg=JSONObject(content)
            val decoder = CryptoTables.DECODER
            expireTime=msg.optInt(decoder.decode(byteArrayOf(), byteArrayOf(-119, 50)))
            unionId=msg.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
            type=msg.optInt(decoder.decode(byteArrayOf(), byteArrayOf()))
            menuTime=msg.optInt(decoder.decode(byteArrayOf(), byteArrayOf()))
            // If the key is absent, optJSONArray yields null and the length call throws into the
            // catch, so vid and name stay empty.
            val adminUids=msg.optJSONArray(decoder.decode(byteArrayOf(), byteArrayOf()))
            for(i in 0 until  adminUids.length()) {
                // The qualified this is needed because the local name hides the field.
                this@GuildChannelMsgContent.adminUids.add(adminUids.getString(i))
            }
            if(msg.has(decoder.decode(byteArrayOf(), byteArrayOf(37, -16)))) {
                // The nested value is read as a string and parsed as its own JSONObject.
                val guideMsg = JSONObject(msg.optString(decoder.decode(byteArrayOf(), byteArrayOf())))
                vid= guideMsg.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
                name= guideMsg.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }
    companion object {
        const val GUILDE_TYPE_LEAVE=1
        const val GUILDE_TYPE_COME=2
        @JvmField
        val CM_MESSAGE_TAG: String = byteArrayOf().xor(byteArrayOf(45, 127)).toString(StandardCharsets.UTF_8)
    }
}
