/*
 * Holds a RendaBexDissmissData model as message content and converts it to and from UTF-8 JSON
 * bytes. The byte constructor parses an outer object with a type, an inner object with game
 * fields, and an optional nested user object. encode builds the same three-level shape from the
 * current model. A caller either parses received bytes or uses the empty constructor and sets
 * mRendaBexDissmissData before calling encode. JSON keys come from CryptoTables.decoder, while the
 * tag and the toString prefix come from the file's xorDecode helper.
 */
package com.app.immsg.msg

import android.annotation.SuppressLint
import app.util.CryptoTables
import com.app.immsg.bean.RendaBexDissmissData
import com.app.immsg.bean.RendaBexUserData
import com.app.immsg.msg.base.BaseContent
import org.json.JSONException
import org.json.JSONObject
import java.nio.charset.StandardCharsets

/**
 * Silences Android lint's check for a Parcelable CREATOR field, which this class does not declare.
 */
@SuppressLint("ParcelCreator")
class RendaBexDissmissLiveContent : BaseContent {
    /**
     * The byte constructor assigns this only after every field is read, so it never holds a
     * half-filled model.
     */
    var mRendaBexDissmissData: RendaBexDissmissData? = null

    @Throws(JSONException::class)
    constructor(keepData: ByteArray) : super(keepData) {
        // The bytes are read as UTF-8. JSONObject then throws JSONException for text that is not a
        // JSON object, and that exception reaches the caller as declared.
        val decodeContent = String(keepData, StandardCharsets.UTF_8)
        val decodeRendaBexDissmissData = RendaBexDissmissData()
        val contentObject = JSONObject(decodeContent)
        // optInt, optLong and optString return 0 or an empty string for a missing or unconvertible
        // key, so absent fields do not throw here.
        decodeRendaBexDissmissData.type = (contentObject.optInt(
            CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
        ))
        val messageObject = contentObject.optJSONObject(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
                )
        decodeRendaBexDissmissData.count =(messageObject.optInt(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
                ))
        decodeRendaBexDissmissData.gameId = (messageObject.optString(
            CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
        ))
        decodeRendaBexDissmissData.gameName =(messageObject.optString(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
                ))
        decodeRendaBexDissmissData.gameIcon = (messageObject.optString(
            CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
        ))
        decodeRendaBexDissmissData.timestamp = (messageObject.optLong(
            CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
        ))
        decodeRendaBexDissmissData.status = (messageObject.optInt(
            CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
        ))

        // User fields are read only when this key is present. Otherwise userInfo keeps whatever
        // RendaBexDissmissData sets by default.
        if (messageObject.has(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()))) {
            val userInfo = RendaBexUserData()
            val uerInfoObj = messageObject.optJSONObject(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
            )
            userInfo.userId = (uerInfoObj.optString(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
            ))
            userInfo.portrait = (uerInfoObj.optString(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
            ))
            userInfo.badge = (uerInfoObj.optString(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
            ))
            userInfo.nickname = (uerInfoObj.optString(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
            ))
            userInfo.level = (uerInfoObj.optInt(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
            ))
            userInfo.winCount = (uerInfoObj.optInt(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
            ))
            userInfo.score = (uerInfoObj.optInt(
                CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf())
            ))
            decodeRendaBexDissmissData.userInfo = userInfo
        }
        mRendaBexDissmissData = decodeRendaBexDissmissData
    }

    /**
     * Leaves the model null for the caller to fill before encode.
     */
    constructor()


    override fun encode(): ByteArray? {
        val contentObject = JSONObject()
        // With a null model, each ?. yields null, and org.json's put removes a key whose value is
        // null. encode then emits only the nested, otherwise empty objects.
        contentObject.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()), mRendaBexDissmissData?.type)
        val messageObj = JSONObject()
        // type is written twice, at the outer level and inside the inner object.
        messageObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()), mRendaBexDissmissData?.type)
        messageObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()), mRendaBexDissmissData?.count)
        messageObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()), mRendaBexDissmissData?.gameId)
        messageObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()), mRendaBexDissmissData?.gameName)
        messageObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()), mRendaBexDissmissData?.gameIcon)
        messageObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()), mRendaBexDissmissData?.timestamp)

        // The user object is nested even when userInfo is null, which gives an empty object under
        // its key.
        val uerInfoObj = JSONObject()
        uerInfoObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()), mRendaBexDissmissData?.userInfo?.userId)
        uerInfoObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()) ,mRendaBexDissmissData?.userInfo?.portrait)
        uerInfoObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()) ,mRendaBexDissmissData?.userInfo?.badge)
        uerInfoObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()) ,mRendaBexDissmissData?.userInfo?.nickname)
        uerInfoObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()) ,mRendaBexDissmissData?.userInfo?.level)
        uerInfoObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()) ,mRendaBexDissmissData?.userInfo?.winCount)
        uerInfoObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()) ,mRendaBexDissmissData?.userInfo?.score)
        messageObj.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()), uerInfoObj)
        contentObject.put(CryptoTables.decoder.decode(byteArrayOf(), byteArrayOf()), messageObj)
        // Encoding as UTF-8 matches the decoding in the byte constructor.
        return contentObject.toString()
            ?.toByteArray(StandardCharsets.UTF_8)
    }

    override fun getMessageTag(): String {
        return MESSAGE_TAG
    }

    /**
     * Both probabilities are fixed at 1.0 for any roomState.
     */
    override fun probabilityOfSend(roomState: Int): Double {
        return 1.0
    }

    override fun probabilityOfShow(roomState: Int): Double {
        return 1.0
    }

    /**
     * Appends the model's own toString and a closing parenthesis after the decoded prefix.
     */
    override fun toString(): String {
        return xorDecode(
            byteArrayOf(),
            byteArrayOf(40, -39)
        ) + mRendaBexDissmissData + ')'
    }

    companion object {
        @JvmField
        val MESSAGE_TAG: String =
            xorDecode(byteArrayOf(), byteArrayOf(-7, 45))
    }
}

// XORs the bytes in place with the repeating key and reads the result as UTF-8.
private fun xorDecode(bytes: ByteArray, key: ByteArray): String {
    var keyIndex = 0
    for (index in bytes.indices) {
        // The wrap check runs before each use, so the key repeats. For example, three bytes with a
        // two-byte key use key positions 0, 1, 0.
        if (keyIndex >= key.size) {
            keyIndex = 0
        }
        // The XOR runs on Int values and is narrowed back with toByte, which keeps the low eight
        // bits. For example, 0x41 xor 0x20 gives 0x61.
        bytes[index] = (bytes[index].toInt() xor key[keyIndex].toInt()).toByte()
        keyIndex++
    }
    return String(bytes, StandardCharsets.UTF_8)
}
