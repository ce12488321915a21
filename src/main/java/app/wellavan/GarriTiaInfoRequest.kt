/*
 * Fetches the turnplate info as a signed request to the base URL plus /finan/turnplate/info and
 * turns the JSON reply into a GarriTiaInfo. BaseRequest drives the class: getUrl gives the
 * endpoint, getSecret packs the four constructor values for ParamEncoder, and parseStatus reads
 * the reply body. parseStatus returns 1 and stores the built GarriTiaInfo in tag when the status
 * field matches the expected value, and returns 2 otherwise. JSON key names are built at run time
 * by xorDecode or CryptoTables.tableL.decode rather than written as literals.
 */
package app.wellavan

import android.text.TextUtils
import app.async.pool.ParamEncoder
import app.session.ApiClient
import app.share3.AppConstants
import app.text.TextBuilder
import app.util.CryptoTables
import com.beldetia.game.garritia.bean.LuckTurnplateStarInfo
import com.beldetia.game.garritia.bean.GarriTiaConfig
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo
import com.beldetia.game.garritia.bean.GarriTiaH5Link
import com.beldetia.game.garritia.bean.GarriTiaInfo
import org.json.JSONObject
import java.nio.charset.StandardCharsets

/**
 * The four values reach the server only through getSecret, where they are placed in the order
 * first to fourth.
 */
class GarriTiaInfoRequest(
    val firstParam: String,
    val secondParam: String,
    val thirdParam: String,
    val fourthParam: String
) : ApiClient.BaseRequest(true) {

    init {
        // init runs after the BaseRequest constructor, so this assignment holds for every instance
        // whatever the superclass set.
        signRequest = true
    }

    override fun getUrl(): String {
        return TextBuilder.concatStrings(AppConstants.getBaseUrl(), "/finan/turnplate/info")
    }

    override fun parseStatus(body: String?): Int {
        // A null or empty body returns 2 before any parsing; a body that is not valid JSON makes
        // the JSONObject constructor throw JSONException out of this method.
        if (TextUtils.isEmpty(body)) {
            return 2
        }
        val jsonObject = body?.let { JSONObject(it) }
        val status = jsonObject?.optString(xorDecode(byteArrayOf(), byteArrayOf(-73, -83)))
        return if (status == CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) {
            // Every field below comes from this nested object; optString yields an empty string
            // for a missing key instead of throwing.
            val optJSONObject = jsonObject!!.optJSONObject(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
            val info = GarriTiaInfo()
            info.turnplateId =
                optJSONObject.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
            info.url = optJSONObject.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
            // config is attached to info even when the nested object is absent, and its fields
            // then keep their GarriTiaConfig defaults.
            val config = GarriTiaConfig()
            val optJSONObject2 =
                optJSONObject.optJSONObject(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
            if (null != optJSONObject2) {
                config.bgImage =
                    optJSONObject2.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                config.pointerImage =
                    optJSONObject2.optString(xorDecode(byteArrayOf(59), byteArrayOf(84, -34), 1))
                config.startButtonImage =
                    optJSONObject2.optString(xorDecode(byteArrayOf(-82), byteArrayOf(-52, -82), 1))
                config.prizeTextColor =
                    optJSONObject2.optString(xorDecode(byteArrayOf(57), byteArrayOf(77, -90), 1))
                config.ruleText =
                    optJSONObject2.optString(xorDecode(byteArrayOf(-51), byteArrayOf(-66, 29), 1))
                config.titleText =
                    optJSONObject2.optString(xorDecode(byteArrayOf(115), byteArrayOf(1, 97), 1))
                config.subtitleText =
                    optJSONObject2.optString(xorDecode(byteArrayOf(95), byteArrayOf(47, 67), 1))
                // optString returns text, so if this key holds an array or object, prizeList keeps
                // it as its JSON string form.
                config.prizeList =
                    optJSONObject2.optString(xorDecode(byteArrayOf(-65, -118), byteArrayOf(-49, -27), 2))
                config.buttonText =
                    optJSONObject2.optString(xorDecode(byteArrayOf(), byteArrayOf(-67, -68), 6))
                config.backgroundColor =
                    optJSONObject2.optString(xorDecode(byteArrayOf(), byteArrayOf(124, 9), 6))
                config.footerText =
                    optJSONObject2.optString(xorDecode(byteArrayOf(), byteArrayOf(113, 19), 6))
            }
            info.config = config
            info.tip =
                optJSONObject.optString(xorDecode(byteArrayOf(), byteArrayOf(102, -30), 6))
            // 所有礼物
            val list = ArrayList<GarriTiaGiftInfo>()
            val list_gifts = optJSONObject.optJSONArray(xorDecode(byteArrayOf(), byteArrayOf(77, 105), 5))
            // gifts becomes an empty list, never null, when the array is missing or empty;
            // elements are converted by GarriTiaGiftInfo.fromJson in array order.
            if (list_gifts != null && list_gifts.length() > 0) {
                for (i in 0 until list_gifts.length()) {
                    val gft = list_gifts.optJSONObject(i)
                    val lgt: GarriTiaGiftInfo = GarriTiaGiftInfo.fromJson(gft)
                    list.add(lgt)
                }
            }
            info.gifts = list

            val h5LinkJson = optJSONObject.optJSONObject(xorDecode(byteArrayOf(-115, -28), byteArrayOf(-27, -47), 2))
            val h5Link = GarriTiaH5Link()
            // Like config, h5Link is always set, and its title, url and desc stay at defaults when
            // the object is missing.
            if (h5LinkJson != null) {
                h5Link.title = h5LinkJson.optString(xorDecode(byteArrayOf(), byteArrayOf(-8, -103), 5))
                h5Link.url = h5LinkJson.optString(xorDecode(byteArrayOf(), byteArrayOf(9, 118), 6))
                h5Link.desc = h5LinkJson.optString(xorDecode(byteArrayOf(), byteArrayOf(91, -52), 5))
            }
            info.h5Link = h5Link

            info.label =
                optJSONObject.optString(xorDecode(byteArrayOf(), byteArrayOf(-33, -36), 8))

            // Every key of the nested object is copied with its value turned to text by optString;
            // HashMap does not keep the JSON key order.
            val extras = HashMap<String, String>()
            val extrasJson = optJSONObject.optJSONObject(xorDecode(byteArrayOf(), byteArrayOf(45, 17), 10))
            if (extrasJson != null) {
                val keys = extrasJson.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    extras[key] = extrasJson.optString(key)
                }
            }
            info.extras = extras

            // isActive is true only for exactly 1; optInt gives 0 for a missing or non-numeric
            // value, so those cases read as inactive.
            info.isActive =
                optJSONObject.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) == 1
            val starInfoObj = optJSONObject.optJSONObject(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
            val starInfo = LuckTurnplateStarInfo()
            if(null != starInfoObj){
                // getInt and getLong throw on a missing or non-numeric value, and the catch lets
                // parsing continue; fields set before the failure stay, e.g. if the end time is
                // missing, starCount and startTime keep their parsed values.
                try {
                    starInfo.starCount = starInfoObj.getInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    //活动开始时间
                    starInfo.startTime = starInfoObj.getLong(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                    //活动结束时间
                    starInfo.endTime =  starInfoObj.getLong(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
                }catch (e: java.lang.Exception){
                    e.printStackTrace()
                }
            }
            info.starInfo = starInfo
            // tag is assigned only on this success path, so a result of 2 leaves whatever tag held
            // before.
            this.tag = info
            1
        } else 2
    }

    override fun getSecret(): String {
        // LinkedHashMap keeps insertion order, so ParamEncoder receives the four entries in the
        // order they are added.
        val params: MutableMap<String, String> = LinkedHashMap()
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = firstParam
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = secondParam
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = thirdParam
        params[CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())] = fourthParam
        return ParamEncoder.encodeParams(params)
    }

    override fun getHeaders(): Map<String, String>? {
        return null
    }

    // XORs the first count bytes of data with the repeating key and reads the result as UTF-8
    private fun xorDecode(data: ByteArray, key: ByteArray, count: Int = data.size): String {
        var i = 0
        var k = 0
        while (i < count) {
            // The key index wraps to 0 past the key's end, so with a two-byte key, bytes 0, 1 and
            // 2 are XORed with key[0], key[1] and key[0].
            if (k >= key.size) {
                k = 0
            }
            // data is overwritten in place, and the String is built from the whole array, so any
            // bytes past count pass through unchanged.
            data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        return String(data, StandardCharsets.UTF_8)
    }

}
