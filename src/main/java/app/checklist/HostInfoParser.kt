/*
 * Builds a RemoteConfig from a JSON object keyed by region, and offers helpers that log, turn
 * throwables into text and send one network-quality metrics event. parseHostInfos reads the device
 * region from DeviceInfo2. It picks that region's rule array or a fallback array, a
 * region-specific report key with a fallback, and the region's header map. It then wraps these
 * together with two version fields. The other functions keep no shared state and can be called in
 * any order.
 */
package app.checklist

import android.text.TextUtils
import app.connection.FileLogger
import app.crypto.Strings
import app.letter.service.DeviceInfo2
import app.network.BTM.RadioSignalInfo
import app.stream.MetricsReporter
import app.text.TextBuilder
import com.im.imlogic.IMNetworkHelper
import java.io.PrintWriter
import java.io.StringWriter
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs
import org.json.JSONArray
import org.json.JSONObject

object HostInfoParser {
    fun parseHostInfos(json: JSONObject): RemoteConfig {
        val strings: Strings = Strings()
        // version and fromStart come from an optional nested object, and when that object is
        // absent they default to 0 and 1.
        val checkedJson: JSONObject? = json.optJSONObject(strings.decode(byteArrayOf(), byteArrayOf()))
        val version: Int = checkedJson?.optInt(strings.decode(byteArrayOf(), byteArrayOf())) ?: 0
        val fromStart: Int = checkedJson?.optInt(strings.decode(byteArrayOf(), byteArrayOf())) ?: 1
        // The region is URL-encoded and upper-cased with the default locale, and it also prefixes
        // the report key. For example, region "de" gives "DE" and the key "DE.S3.REPORT".
        var countryCode: String = URLEncoder.encode(DeviceInfo2.getRegion())?.uppercase(Locale.getDefault()) ?: ""
        var ruleJson: JSONArray? = null
        // The region's array is used only when the region is non-empty and present as a key.
        // Otherwise a fallback key is read, and optJSONArray returns null if that key is missing
        // too.
        if (countryCode.isNotEmpty() && json.has(countryCode)) {
            log("createHostInfos use coutry: $countryCode")
            ruleJson = json.optJSONArray(countryCode)
        } else {
            log(strings.decode(byteArrayOf(), byteArrayOf()))
            ruleJson = json.optJSONArray(strings.decode(byteArrayOf(), byteArrayOf()))
        }
        var appKey: String = json.optString("$countryCode.S3.REPORT")
        // If the region-specific value is missing or empty, a second key is tried. optString
        // yields an empty string when neither key exists.
        if (TextUtils.isEmpty(appKey)) {
            appKey = json.optString(strings.decode(byteArrayOf(), byteArrayOf()))
        }
        val k: String = TextBuilder.concatStrings(countryCode,".DEFAULT.HOSTS")
        // Every entry of the header object is copied as a string through optString. If the key is
        // absent or its value is not an object, the map is empty.
        val headers: Map<String, String> = if (k.isNotEmpty() && json.has(k)) {
            val headersJson: JSONObject? = json.optJSONObject(k)
            if (headersJson != null) {
                val map: MutableMap<String, String> = HashMap<String, String>()
                val keys: MutableIterator<Any?> = headersJson.keys()
                while (keys.hasNext()) {
                    val key: kotlin.String = keys.next() as kotlin.String
                    val value: String = headersJson.optString(key)
                    map.put(key, value)
                }
                map
            } else emptyMap()
        } else {
            emptyMap()
        }
        var hostInfos: List<RemoteRule>
        // Each rule element must be a JSONObject, because getJSONObject throws JSONException
        // otherwise and aborts the whole parse. A missing array gives an empty rule list.
        if (ruleJson != null) {
            val list: ArrayList<RemoteRule> = ArrayList<RemoteRule>(ruleJson.length())
            for (i: Int in 0 until ruleJson.length()) {
                list.add(RemoteRule(ruleJson.getJSONObject(i)))
            }
            hostInfos = list
        } else {
            hostInfos = emptyList()
        }
        return RemoteConfig(version, fromStart, hostInfos, countryCode, appKey, headers)
    }

    fun stackTraceToString(throwable: Throwable): String {
        // Prints the full stack trace, including causes, into an in-memory writer. Any exception
        // raised while doing so returns an empty string instead of propagating.
        try {
            val sw: StringWriter = StringWriter()
            val pw: PrintWriter = PrintWriter(sw)
            throwable.printStackTrace(pw)
            return sw.toString()
        } catch (e: Exception) {
            return ""
        }
    }

    fun log(msg: String): Unit {
        // the tag is stored XOR-encoded with a repeating key
        val tagBytes: ByteArray = byteArrayOf()
        // The key is applied cyclically: keyIndex wraps to 0 at the key length, so byte i uses
        // tagKey[i % 2]. The tag is rebuilt on every call and then passed with msg to FileLogger.
        val tagKey: ByteArray = byteArrayOf(7, -71)
        var keyIndex: Int = 0
        for (i: Int in tagBytes.indices) {
            if (keyIndex >= tagKey.size) {
                keyIndex = 0
            }
            tagBytes[i] = (tagBytes[i].toInt() xor tagKey[keyIndex].toInt()).toByte()
            keyIndex++
        }
        FileLogger.logEvent(String(tagBytes, Charsets.UTF_8), msg)
    }

    fun reportNetworkStats(
        domain: String,
        host: String,
        httpStatus: Int,
        responsePreview: String,
        statsEnabled: Boolean,
        callSeq: Long,
        hasStartedCall: Boolean,
        signalInfo: RadioSignalInfo,
        elapsedMs: Int,
        dataSize: String
    ): Unit {
        val strings: Strings = Strings()
        val info: IMNetworkHelper.IMNetworkInfo? = IMNetworkHelper.getCurrentNetworkInfo(true)
        // Nothing is reported when no current network info is available.
        if (info == null) return
        // Strength is taken from the wifi value when type is 1 and from the mobile value
        // otherwise, then made positive with abs. For example, -67 becomes 67.
        val combinedStrength: Int = abs(if (info.type == 1) info.wifiStrengths else info.mobileStrengths)
        // Parameters are added one at a time to a send-only reporter and are dispatched by the
        // send call at the end. Any new field must therefore be put before that call.
        val metricsReporter = MetricsReporter.newSendOnly(strings.decode(byteArrayOf(), byteArrayOf()))
        metricsReporter.putString(strings.decode(byteArrayOf(), byteArrayOf()), host ?: "")
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), callSeq)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), httpStatus)
        metricsReporter.putString(strings.decode(byteArrayOf(), byteArrayOf()), responsePreview ?: "")
        metricsReporter.putString(strings.decode(byteArrayOf(), byteArrayOf()), dataSize ?: "")
        // Booleans are reported as 1 or 0.
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), if (statsEnabled) 1 else 0)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), info.type)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), info.type)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), combinedStrength)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), combinedStrength)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), elapsedMs)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), if (hasStartedCall) 1 else 0)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), signalInfo.type)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), signalInfo.level)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), signalInfo.category)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), signalInfo.duration)
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), signalInfo.quality)
        // The disconnect reason is sent as its enum ordinal, so reordering that enum changes the
        // reported values.
        metricsReporter.params.put(strings.decode(byteArrayOf(), byteArrayOf()), signalInfo.disconnectReason.ordinal)
        metricsReporter.putString(strings.decode(byteArrayOf(), byteArrayOf()), " ")
        metricsReporter.send()
    }
}
