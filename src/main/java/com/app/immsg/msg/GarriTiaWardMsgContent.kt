/*
 * Holds a chat message payload of four strings, filled either from JSON text through
 * parseMsgContent or from a Parcel, and reports a fixed tag held in the companion object. The JSON
 * constructor hands the text to the base class first and then reads each field with optString, so
 * a missing key gives an empty string. The Parcel constructor reads the strings in the order
 * userName, giftName, giftIcon, plateId, so the Parcel must have been written in that same order.
 * CREATOR builds instances through that Parcel constructor.
 */
package com.app.immsg.msg

import android.os.Parcel
import android.os.Parcelable
import app.util.CryptoTables
import com.app.immsg.msg.base.AbsBaseMsgContent
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

// XORs the bytes in place with the key, repeating the key as needed
private fun ByteArray.xor(key: ByteArray): ByteArray {
    var keyIndex = 0
    for (i in indices) {
        // Wraps the key position so a key shorter than the array repeats: with 3 bytes and a
        // 2-byte key, key bytes 0, 1, 0 are used.
        if (keyIndex >= key.size) {
            keyIndex = 0
        }
        // XORs as Int values, then narrows back to Byte, which keeps the low 8 bits.
        this[i] = (this[i].toInt() xor key[keyIndex].toInt()).toByte()
        keyIndex++
    }
    // Returns the same array it changed, so the call can chain straight into toString.
    return this
}

class GarriTiaWardMsgContent : AbsBaseMsgContent {
    // 用户昵称
    var userName: String = ""
        set(value) {
            field = value
        }
    // 礼物名称
    var giftName: String = ""
        set(value) {
            field = value
        }
    // 礼物图标
    var giftIcon: String = ""
        set(value) {
            field = value
        }
    // 转盘 id
    var plateId: String = ""
        set(value) {
            field = value
        }

    /**
     * Every instance returns the same companion constant.
     */
    override fun getCMMessageTag(): String {
        return CM_MESSAGE_TAG
    }

    @Throws(JSONException::class)
    constructor(content: String?) : super(content) {
        // Runs after the base constructor has seen the text; null content leaves all four fields
        // as empty strings.
        parseMsgContent(content)
    }

    @Throws(JSONException::class)
    private fun parseMsgContent(messageContent: String?) {
        if (messageContent != null) {
            // Malformed text makes JSONObject throw JSONException, which leaves the constructor as
            // its @Throws declares.
            val jsonObj = JSONObject(messageContent)
            val decoder = CryptoTables.DECODER
            userName = jsonObj.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
            giftName = jsonObj.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
            giftIcon = jsonObj.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
            plateId = jsonObj.optString(decoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    constructor() : super()

    /**
     * Delegates to the no-arg constructor first, so each field starts as "" before it is read.
     */
    constructor(`in`: Parcel) : this() {
        // readString can yield null; the elvis keeps each field non-null.
        this.userName = `in`.readString() ?: ""
        this.giftName = `in`.readString() ?: ""
        this.giftIcon = `in`.readString() ?: ""
        this.plateId = `in`.readString() ?: ""
    }

    companion object {
        @JvmField
        val CM_MESSAGE_TAG: String = byteArrayOf().xor(byteArrayOf(-12, 19)).toString(StandardCharsets.UTF_8)

        @JvmField
        val CREATOR: Parcelable.Creator<GarriTiaWardMsgContent> = object : Parcelable.Creator<GarriTiaWardMsgContent> {
            override fun createFromParcel(parcel: Parcel): GarriTiaWardMsgContent {
                return GarriTiaWardMsgContent(parcel)
            }

            override fun newArray(size: Int): Array<GarriTiaWardMsgContent?> {
                // Gives an array of nulls of the requested length, as Parcelable.Creator expects.
                return arrayOfNulls(size)
            }
        }
    }
}
