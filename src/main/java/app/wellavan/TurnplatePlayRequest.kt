/*
 * Builds the turnplate play request and turns its JSON reply into a GarriTiaResultInfo. getSecret
 * packs the six constructor values into one encoded string, and the init block switches on request
 * signing. parseStatus returns 1 or 2 and stores the parsed result in tag. Only a reply whose
 * top-level status field matches the expected value is read further.
 */
package app.wellavan

import android.text.TextUtils
import app.async.pool.ParamEncoder
import app.session.ApiClient
import app.share3.AppConstants
import app.text.TextBuilder
import app.util.CryptoTables
import app.util3.HashUtils
import com.beldetia.game.garritia.bean.GarriTiaAnchorGiftInfo
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo
import com.beldetia.game.garritia.bean.GarriTiaResultInfo
import java.nio.charset.StandardCharsets
import org.json.JSONObject

class TurnplatePlayRequest(
    val userId: String,
    val roomId: String,
    val activityId: String,
    val token: String,
    val channel: String,
    val platform: String
) : ApiClient.BaseRequest(true) {

    /**
     * The endpoint is the shared base URL with a fixed path appended, so it follows whatever
     * AppConstants.getBaseUrl returns.
     */
    override fun getUrl() = TextBuilder.concatStrings(AppConstants.getBaseUrl(), "/finan/turnplate/play")

    override fun getSecret(): String {
        // LinkedHashMap keeps insertion order, so ParamEncoder always sees the values in the order
        // userId, roomId, activityId, token, channel, platform.
        val params = LinkedHashMap<String, String>()
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = userId
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = roomId
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = activityId
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = token
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = channel
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = platform
        return ParamEncoder.encode(params)
    }

    /**
     * Returning null means this request adds no headers of its own.
     */
    override fun getHeaders(): Map<String, String>? = null

    // Returns 1 when the response was parsed successfully, 2 otherwise
    override fun parseStatus(response: String?): Int {
        // A null or empty body returns 2 before any parsing, and tag is left as it was.
        if (TextUtils.isEmpty(response)) {
            return 2
        }

        // org.json throws JSONException here for non-JSON text, so malformed bodies do not reach
        // the return of 2.
        val json = JSONObject(response)
        // Anything other than the expected status value skips all parsing and falls through to
        // return 2.
        if (json.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) == CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) {
            val data = json.optJSONObject(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
            // The result is created before the data check, so a success reply without a data
            // object still yields 1 with a default result in tag.
            val result = GarriTiaResultInfo()

            if (data != null) {
                // The gift list key is XOR-decoded in place with a repeating two-byte mask
                val giftsKey = byteArrayOf()
                val giftsKeyMask = byteArrayOf(-105, -100)
                var maskIndex = 0
                for (index in 0 until 4) {
                    if (maskIndex >= 2) {
                        maskIndex = 0
                    }
                    giftsKey[index] = (giftsKey[index].toInt() xor giftsKeyMask[maskIndex].toInt()).toByte()
                    maskIndex++
                }
                val giftsArray = data.optJSONArray(String(giftsKey, StandardCharsets.UTF_8))
                // When the array is absent, result.gifts keeps its default contents.
                if (giftsArray != null) {
                    val gifts = ArrayList<GarriTiaGiftInfo>()
                    for (i in 0 until giftsArray.length()) {
                        // optJSONObject gives null for entries that are not objects, so those
                        // entries are skipped rather than added.
                        giftsArray.optJSONObject(i)?.takeIf { it != null }?.also { giftJson: JSONObject ->
                            gifts.add(GarriTiaGiftInfo.fromJson(giftJson))
                        }
                    }
                    // Clearing before addAll replaces the list instead of appending to earlier
                    // entries.
                    result.gifts.clear()
                    result.gifts.addAll(gifts)
                }

                val anchorJson = data.optJSONObject(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                // anchorGift is assigned in both branches, so result.anchorGift is never left
                // unset after a data object is seen.
                val anchorGift = GarriTiaAnchorGiftInfo()
                if (anchorJson != null) {
                    // optInt yields 0 when the key is missing or not numeric.
                    anchorGift.giftCount = anchorJson.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    val giftItem = anchorJson.optJSONObject(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    giftItem.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    giftItem.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    giftItem.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    giftItem.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    giftItem.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    giftItem.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    giftItem.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    giftItem.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    giftItem.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()), 0)
                    giftItem.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()), 0)
                    giftItem.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    HashUtils.hashString(giftItem.toString())
                    result.anchorGift = anchorGift
                } else {
                    result.anchorGift = anchorGift
                }

                result.count = data.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                // won is true only for exactly 1, so a missing field, 0 or 2 all give false.
                result.won = data.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) == 1

                val messagesArray = data.optJSONArray(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                if (messagesArray != null) {
                    val messages = ArrayList<String>()
                    for (i in 0 until messagesArray.length()) {
                        // optString gives an empty string for a null entry, so the message list
                        // keeps one slot per array index.
                        messages.add(messagesArray.optString(i))
                    }
                    result.messages.clear()
                    result.messages.addAll(messages)
                }
            }
            // The parsed result is handed to the caller only through tag, and only on this success
            // path.
            tag = result
            return 1
        }
        return 2
    }

    init {
        // This runs after the BaseRequest constructor, so it sets signing for every instance.
        signRequest = true
    }
}
