/*
 * Turns a failed request into a telemetry report once a probe result arrives. The constructor
 * holds what was captured at request time: the URI, start times, the request info, the error and a
 * message. onResult is the single entry point. It maps the error to a numeric code, then collects
 * the host, region, one local IPv4 address, network type, app info, timing and foreground state.
 * Every parameter key comes from Decoders.reportDecoder, and the ReportRequest is sent at the end.
 */
package app.letter.service

import android.net.Uri
import android.text.TextUtils
import app.banner6.ReportRequest
import app.chat.util.ChatUtils
import app.connection.NetworkMonitor
import app.device.DeviceIds
import app.util.AppUtils
import app.core3.AppManager
import strings.Decoders
import com.facebook.imagepipeline.decoder.DecodeException
import network2.ProbeRequest
import java.io.FileNotFoundException
import java.io.IOException
import java.net.Inet6Address
import java.net.NetworkInterface
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets

class ErrorReport(
    val uri: Uri,
    val startTime: Long,
    val requestInfo: RequestListenerImpl.RequestInfo,
    val throwable: Throwable,
    val message: String,
    val startNanos: Long
) : ProbeRequest.ProbeListener {
    override fun onResult(success: Boolean) {
        val reportRequest = ReportRequest()
        // Time between request creation and startTime, truncated to Int; for example, created at
        // 1000 and started at 1250 gives 250.
        val timeToFirstData = (startTime - requestInfo.createdTime).toInt()
        // The probe outcome is encoded as 1 on success and 2 otherwise.
        val result = if (success) 1.toByte() else 2.toByte()
        // Nanoseconds elapsed since startNanos, so startNanos must come from System.nanoTime to be
        // comparable.
        val latencyNanos = (System.nanoTime() - startNanos).toInt()
        val foreground =
            (if (AppManager.service.getCount(2) > 0) 1 else 0).toByte()
        val decoder = Decoders.reportDecoder
        // Branch order matters: most of the listed exceptions are IOException subclasses, so they
        // must come before the IOException branch or they would fall into codes 1 to 3. Anything
        // unmatched is 11.
        val errorCode: Int = when (throwable) {
            is SocketException -> 4
            is UnknownHostException -> 5
            is ProtocolException -> 6
            is SocketTimeoutException -> 7
            is IllegalArgumentException -> 8
            is DecodeException -> 9
            is FileNotFoundException -> 10
            is IOException -> {
                val errorMsg = throwable.toString()
                // The message is checked case-sensitively against two decoded substrings; the
                // first match gives 2 or 3, and no match gives 1.
                when {
                    errorMsg.contains(decoder.decode(byteArrayOf(), byteArrayOf()), false) -> 2
                    errorMsg.contains(decoder.decode(byteArrayOf(), byteArrayOf()), false) -> 3
                    else -> 1
                }
            }

            else -> 11
        }
        val errorMessage = throwable.toString()
        reportRequest.putString(decoder.decode(byteArrayOf(), byteArrayOf()), uri.toString())
        reportRequest.putString(decoder.decode(byteArrayOf(), byteArrayOf()), uri.host)
        reportRequest.putString(decoder.decode(byteArrayOf(), byteArrayOf()), DeviceInfo2.getRegion())

        // First IPv4 address of each interface that differs from the encoded address; the last one found wins
        val ipKey = decoder.decode(byteArrayOf(), byteArrayOf())
        // Nullable because hostAddress is a platform type; the "" fallback when storing handles
        // null.
        var localIp: String? = ""
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val inetAddresses = networkInterfaces.nextElement().inetAddresses
                while (inetAddresses.hasMoreElements()) {
                    val address = inetAddresses.nextElement()
                    // IPv6 addresses are skipped, so only IPv4 candidates are compared.
                    if (address !is Inet6Address) {
                        val hostAddress = address.hostAddress
                        // The 9-byte array is XORed in place with the 2-byte key, which repeats
                        // because keyIndex wraps at 2. It is rebuilt for each address because the
                        // XOR overwrites it.
                        val encoded = byteArrayOf(-59, -125, -61, -97, -60, -97, -60, -97, -59)
                        val xorKey = byteArrayOf(-12, -79)
                        var index = 0
                        var keyIndex = 0
                        while (index < 9) {
                            if (keyIndex >= 2) {
                                keyIndex = 0
                            }
                            encoded[index] = (encoded[index].toInt() xor xorKey[keyIndex].toInt()).toByte()
                            index++
                            keyIndex++
                        }
                        if (String(encoded, StandardCharsets.UTF_8) != hostAddress) {
                            localIp = address.hostAddress
                            // Leaves only the inner loop, so the next interface can overwrite
                            // localIp.
                            break
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Any failure while enumerating is only logged, and localIp keeps whatever was found
            // before it.
            ex.printStackTrace()
        }
        reportRequest.putString(ipKey, localIp ?: "")

        // The default is 11 when nothing below matches.
        var networkType = 11
        val netType = decoder.decode(byteArrayOf(), byteArrayOf())
        val networkName = DeviceIds.getNetworkType()
        // TextUtils.equals is null-safe, so a null network name matches none of the four decoded
        // names.
        if (TextUtils.equals(decoder.decode(byteArrayOf(), byteArrayOf()), networkName)) {
            networkType = 1
        } else if (TextUtils.equals(decoder.decode(byteArrayOf(), byteArrayOf()), networkName)) {
            networkType = 2
        } else if (TextUtils.equals(decoder.decode(byteArrayOf(), byteArrayOf()), networkName)) {
            networkType = 3
        } else if (TextUtils.equals(decoder.decode(byteArrayOf(), byteArrayOf()), networkName)) {
            networkType = 4
        } else if (NetworkMonitor.isMobile() || AppUtils.isNetworkAvailable()) {
            // Reached only when one of the two checks is true, which yields 12.
            networkType = if (!NetworkMonitor.isMobile() && !AppUtils.isNetworkAvailable()) 13 else 12
        }
        reportRequest.params.put(netType, networkType)

        // Both halves of the appInfo pair are stored under separate keys, second before first.
        reportRequest.putString(decoder.decode(byteArrayOf(), byteArrayOf()), reportRequest.appInfo.value.second)
        reportRequest.putString(decoder.decode(byteArrayOf(), byteArrayOf()), reportRequest.appInfo.value.first)
        val key = decoder.decode(byteArrayOf(), byteArrayOf())
        reportRequest.params.put(key, timeToFirstData)

        val key1 = decoder.decode(byteArrayOf(), byteArrayOf())
        reportRequest.params.put(key1, errorCode)

        reportRequest.putString(decoder.decode(byteArrayOf(), byteArrayOf()), errorMessage)
        val key3 = decoder.decode(byteArrayOf(), byteArrayOf())
        // A constant 0 byte is always sent for this key.
        reportRequest.params.put(key3, 0.toByte())
        reportRequest.putString(decoder.decode(byteArrayOf(), byteArrayOf()), message)

        val key4 = decoder.decode(byteArrayOf(), byteArrayOf())
        reportRequest.params.put(key4, result)

        val key5 = decoder.decode(byteArrayOf(), byteArrayOf())
        reportRequest.params.put(key5, latencyNanos)

        val key6 = decoder.decode(byteArrayOf(), byteArrayOf())
        reportRequest.params.put(key6, foreground)
        // Called last so that every parameter put above is part of the sent report.
        reportRequest.report()
    }

}
