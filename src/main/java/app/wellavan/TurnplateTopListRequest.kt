/*
 * Builds a signed request for a turnplate top list and turns its JSON reply into a list of
 * top-list entries. The user, session and channel values from the constructor go into an ordered
 * map under decoded keys, and ParamEncoder encodes that map as the request secret. The URL is the
 * base URL plus a fixed path. parseStatus compares a status field with a decoded value, then walks
 * an array inside a nested object into GarriTiaTopInfo items. When the status matches and the
 * nested object is present, it stores that list in tag and returns 1.
 */
package app.wellavan

import android.text.TextUtils
import app.async.pool.ParamEncoder
import app.session.ApiClient
import app.share3.AppConstants
import app.text.TextBuilder
import app.util.CryptoTables
import com.beldetia.game.garritia.bean.GarriTiaTopInfo
import java.nio.charset.StandardCharsets
import org.json.JSONObject

class TurnplateTopListRequest(
    val userId: String,
    val sessionToken: String,
    val channelId: String
) : ApiClient.BaseRequest(true) {

    init {
        // This runs after the base constructor, so this value replaces whatever the base class set
        // for signRequest.
        signRequest = true
    }

    override fun getUrl(): String {
        return TextBuilder.concatStrings(AppConstants.getBaseUrl(), "/finan/turnplate/toplist")
    }

    override fun getSecret(): String {
        // A LinkedHashMap keeps insertion order, so ParamEncoder always sees user, session and
        // channel in that order.
        val params = LinkedHashMap<String, String>()
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = userId
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = sessionToken
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = channelId

        return ParamEncoder.encode(params)
    }

    override fun getHeaders(): Map<String, String>? {
        return null
    }

    // Returns 1 when the top list was parsed, 2 on an empty or unexpected response
    override fun parseStatus(response: String?): Int {
        if (TextUtils.isEmpty(response)) {
            return 2
        }
        // For malformed text, the JSONObject constructor throws JSONException, and this method
        // does not catch it.
        val jsonObject = if (response != null) JSONObject(response) else null
        var isDe: String? = null
        if (jsonObject != null) {
            // If the field is missing, optString returns an empty string rather than null.
            isDe = jsonObject.optString(xorDecode(byteArrayOf(), byteArrayOf(20, 117)))
        }

        if (isDe == CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) {
            val list = ArrayList<GarriTiaTopInfo>()

            val jObject = jsonObject?.optJSONObject(CryptoTables.tableL
                .decode(byteArrayOf(), byteArrayOf()))

            // If the data object is missing, the method returns 2 and leaves tag unchanged.
            if (jObject == null) {
                return 2
            }

            val jsonArray = jObject.optJSONArray(CryptoTables.tableL
                .decode(byteArrayOf(), byteArrayOf()))

            // A missing or empty array still sets tag to an empty list and returns 1.
            if (jsonArray != null && jsonArray.length() > 0) {
                val jlen = jsonArray.length()
                for (idx in 0 until jlen) {
                    val jsonOb: JSONObject? = jsonArray.optJSONObject(idx)

                    val turnplateTopInfo = GarriTiaTopInfo()
                    // An element that is not an object still adds an entry with default fields. An
                    // array of three elements with one number in it gives three entries.
                    if (jsonOb != null) {
                        turnplateTopInfo.rank = jsonOb.optString(
                            xorDecode(byteArrayOf(), byteArrayOf(-25, 8)))
                        turnplateTopInfo.nickname = jsonOb.optString(
                            xorDecode(byteArrayOf(), byteArrayOf(61, -69)))
                        turnplateTopInfo.avatarUrl = jsonOb.optString(
                            xorDecode(byteArrayOf(), byteArrayOf(-37, 97)))
                        turnplateTopInfo.prizeName = jsonOb.optString(
                            xorDecode(byteArrayOf(), byteArrayOf(-126, 42)))
                        turnplateTopInfo.prizeImage = jsonOb.optString(
                            xorDecode(byteArrayOf(), byteArrayOf(22, -58)))
                        turnplateTopInfo.awardTime = jsonOb.optString(
                            xorDecode(byteArrayOf(), byteArrayOf(93, -101)))
                        turnplateTopInfo.note = jsonOb.optString(
                            xorDecode(byteArrayOf(), byteArrayOf(-2, 100)))
                        turnplateTopInfo.extra = jsonOb.optString(
                            xorDecode(byteArrayOf(), byteArrayOf(13, -58)))
                    }

                    list.add(turnplateTopInfo)
                }
            }

            tag = list
            return 1
        }
        return 2
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private fun xorDecode(data: ByteArray, key: ByteArray): String {
        var keyIndex = 0
        for (i in data.indices) {
            // The key repeats. With five data bytes and a two-byte key, key indices 0, 1, 0, 1, 0
            // are used.
            if (keyIndex >= key.size) {
                keyIndex = 0
            }
            data[i] = (data[i].toInt() xor key[keyIndex].toInt()).toByte()
            keyIndex++
        }
        return String(data, StandardCharsets.UTF_8)
    }
}
