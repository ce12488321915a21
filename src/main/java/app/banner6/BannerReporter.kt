/*
 * Turns banner views and clicks into report requests. Each public wrapper fixes a source code and
 * fills the other slots with its own arguments or 1024, then calls sendReport, which calls
 * sendRequest. sendRequest takes a parameter tail from the URL and maps the last argument to an
 * API type. It posts an ApiRequest through HttpManager when fromType is 2, then sends a
 * MetricsReporter record of every field plus the user token. Keys and URL markers are decoded
 * again on every call and nothing is cached.
 */
package app.banner6

import app.session.UserManager
import app.stream.MetricsReporter
import app.util.CryptoTables
import com.beldetia.common.http.HttpManager
import com.galvatix.tasksystem.banner.BannerItemData
import java.nio.charset.StandardCharsets

object BannerReporter {

    @JvmStatic
    fun reportSimple(url: String?, title: String?, action: Int, fromType: Int, id: String?, image: String?) {
        sendReport(url, title, 2, action, fromType, id, image, 1024)
    }

    @JvmStatic
    fun reportAction(url: String?, title: String?, action: Int, fromType: Int, id: String?, image: String?, position: Int) {
        sendReport(url, title, 6, action, fromType, id, image, position)
    }

    @JvmStatic
    fun reportIfPositive(value: Int, url: String?, title: String?, id: String?, fromType: Int, position: Int) {
        if (value > 0) {
            // Reports only when value is above zero. The caller's id goes into the image slot and
            // fromType into the position slot.
            sendReport(url, title, 9, 1024, 1024, "", id, 1024, fromType, "", position)
        }
    }

    @JvmStatic
    fun reportSpecial(url: String?, title: String?, fromType: Int, position: Int) {
        // Position goes into the last slot, so sendRequest maps it to an API type; for example,
        // 104 gives 12.
        sendRequest(url, title, 10, 1024, fromType, "", "", 1024, 1024, "", 1024, "", position)
    }

    @JvmStatic
    fun reportCustom(url: String?, title: String?, type: Int, id: String?, image: String?, position: Int) {
        sendReport(url, title, 1, 1, type, id, image, position)
    }

    @JvmStatic
    fun reportTyped(url: String?, title: String?, id: String?, image: String?, typeSpecific: Int, subId: String?, fromType: Int, typeTabId: String?) {
        // Only 1, 2 and 5 have their own codes; for example, 5 becomes 3 and 4 becomes 1024. The
        // result goes into the position slot, not type.
        val reportType = when (typeSpecific) {
            1 -> 1
            2 -> 2
            5 -> 3
            else -> 1024
        }
        sendRequest(url, title, 8, 1024, 1024, id, image, 1024, reportType, subId, fromType, typeTabId, -1)
    }

    @JvmStatic
    fun reportBanner(data: BannerItemData, fromType: Int) {
        // Maps the banner kind to the action slot; for example, bannertype 10 gives 104 and 8
        // gives 1024. data.page fills the type slot.
        val reportType = when (data.bannertype) {
            1 -> 10
            3 -> 5
            4 -> 6
            5 -> 4
            6 -> 2
            7 -> 3
            9 -> 7
            10 -> 104
            11 -> 8
            else -> 1024
        }
        sendReport(data.url, data.title, 5, reportType, fromType, data.id, data.img, data.page)
    }

    /**
     * sendReport where each of the last three parameters whose bit is set in mask takes its
     * default: 0x100 position, 0x200 subId, 0x400 fromType2.
     */
    @JvmStatic
    fun reportWithDefaults(reporter: BannerReporter, url: String?, title: String?, source: Int, action: Int, fromType: Int, id: String?, image: String?, type: Int, position: Int, subId: String?, fromType2: Int, mask: Int) {
        reporter.sendReport(url, title, source, action, fromType, id, image, type,
            if (mask and 0x100 != 0) 1024 else position,
            if (mask and 0x200 != 0) "" else subId,
            if (mask and 0x400 != 0) 1024 else fromType2)
    }

    /**
     * Kotlin callers can omit the trailing three arguments. Java callers use reportWithDefaults,
     * which has no JVM overloads to rely on.
     */
    fun sendReport(url: String?, title: String?, source: Int, action: Int, fromType: Int, id: String?, image: String?, type: Int, position: Int = 1024, subId: String? = "", fromType2: Int = 1024) {
        sendRequest(url, title, source, action, fromType, id, image, type, position, subId, fromType2, "", -1)
    }

    fun sendRequest(url: String?, title: String?, source: Int, action: Int, fromType: Int, id: String?, image: String?, type: Int, position: Int, subId: String?, fromType2: Int, typeTabId: String?, action2: Int) {
        // Stays null for a null url, which leads to an empty params.
        var index: Int? = null
        if (url != null) {
            val token = decode(byteArrayOf(), byteArrayOf(22, 107))
            index = url.indexOf(token, 0, false)
        }
        var params: String
        params = if (index == null || index < 0) {
            ""
        } else {
            try {
                val key = decode(byteArrayOf(), byteArrayOf(58, 100))
                // The tail starts right after the marker, using the decoded key's length. A start
                // past the end of the url throws, and the catch turns that into an empty params.
                val start = index + key.length
                url!!.substring(start, url.length)
            } catch (e: StringIndexOutOfBoundsException) {
                e.printStackTrace()
                ""
            }
        }
        // Codes outside the listed set leave apiType at -1. The only caller that passes a real
        // value here is reportSpecial.
        var apiType = -1
        when (action2) {
            105 -> apiType = 3
            106 -> apiType = 4
            104 -> apiType = 12
            100 -> apiType = 5
            101 -> apiType = 6
            118 -> apiType = 11
            108 -> apiType = 8
            103 -> apiType = 13
            112 -> apiType = 14
            113 -> apiType = 15
            114 -> apiType = 16
            111 -> apiType = 2
            119 -> apiType = 18
            109 -> apiType = 1
        }
        // Only fromType 2 also posts the ApiRequest; every call still sends the metrics record
        // below.
        if (fromType == 2) {
            HttpManager.b().c(ApiRequest(params, apiType))
        }
        val codec = CryptoTables.stringCodec
        val paramsDecoded = codec.decode(byteArrayOf(), byteArrayOf())
        val request = MetricsReporter.newSendOnly(paramsDecoded)
        request.putString(codec.decode(byteArrayOf(), byteArrayOf()), url ?: "")
        request.putString(codec.decode(byteArrayOf(), byteArrayOf()), title ?: "")
        request.values.put(codec.decode(byteArrayOf(), byteArrayOf()), source)
        request.values.put(codec.decode(byteArrayOf(), byteArrayOf()), action)
        request.values.put(codec.decode(byteArrayOf(), byteArrayOf()), fromType)
        request.putString(codec.decode(byteArrayOf(), byteArrayOf()), id ?: "")
        request.putString(codec.decode(byteArrayOf(), byteArrayOf()), image ?: "")
        // A type of -1 is stored as 1024. Null strings are stored as empty strings so every key is
        // always present.
        request.values.put(codec.decode(byteArrayOf(), byteArrayOf()), if (type == -1) 1024 else type)
        request.values.put(codec.decode(byteArrayOf(), byteArrayOf()), position)
        request.putString(codec.decode(byteArrayOf(), byteArrayOf()), subId ?: "")
        request.values.put(codec.decode(byteArrayOf(), byteArrayOf()), fromType2)
        // The token is read at send time, so it reflects the current session.
        request.putString(codec.decode(byteArrayOf(), byteArrayOf()), UserManager.instance.getToken() ?: "")
        request.putString(codec.decode(byteArrayOf(), byteArrayOf()), typeTabId ?: "")
        request.putString(codec.decode(byteArrayOf(), byteArrayOf()), params)
        request.values.put(codec.decode(byteArrayOf(), byteArrayOf()), apiType)
        // Sends once per call; the request object is not reused.
        request.send()
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private fun decode(data: ByteArray, key: ByteArray): String {
        var i = 0
        var j = 0
        while (i < data.size) {
            // Resets the key index so a key shorter than the data repeats.
            if (j >= key.size) {
                j = 0
            }
            // Changes data in place, so the caller's array holds the result afterwards.
            data[i] = (data[i].toInt() xor key[j].toInt()).toByte()
            i++
            j++
        }
        return String(data, StandardCharsets.UTF_8)
    }
}
