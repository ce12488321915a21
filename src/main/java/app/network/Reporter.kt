/*
 * Gates network logging, rule requests and metrics on the mutable host field: each method does
 * nothing, or returns null, while host is null. request logs the URL, then sends either a
 * parameterised POST parsed by CheckListParser or a plain-text GET whose listener wraps the
 * callback, both through HttpManager. reportDuration sends elapsed time and a clamped duration as
 * a metric, reportStart stores the current time in Preferences, and getContext returns the
 * application context only while a host is set.
 */
package app.network

import android.content.Context
import app.callback3.ParamRequest
import app.callback3.RequestBase
import app.checklist.CheckListCallback
import app.checklist.CheckListParser
import app.crypto.XorCodec
import app.connection.FileLogger
import app.core3.AppManager
import app.media2.ResultCallback
import app.report.ReportStrings
import app.stream.MetricsReporter
import app.support2.Preferences
import com.beldetia.common.http.HttpManager
import com.beldetia.common.http.HttpMsg
import java.nio.charset.StandardCharsets

/**
 * Entry point for network-level requests and reporting events.
 */
object Reporter {
    /**
     * Marker for the host; requests and reports only run while one is set.
     */
    interface ReportHost

    /**
     * Read at the start of each call, so clearing it stops later logging, requests and metrics but
     * not a request already sent.
     */
    @JvmField
    var host: ReportHost? = null

    /**
     * Report a network-level event for diagnostics.
     */
    @JvmStatic
    fun log(tag: String, msg: String) {
        if (host != null) {
            FileLogger.logEvent(tag, msg)
        }
    }

    /**
     * Performs a network-level request with callback support.
     */
    @JvmStatic
    fun request(url: String, callback: ResultCallback, isPost: Boolean) {
        if (host == null) return
        val ld: XorCodec = ReportStrings.decoder
        // For example, url u with isPost false is logged as "check url: u common:false".
        val message = StringBuilder().append("check url: ").append(url).append(" common:").append(isPost).toString()
        // tag bytes are decoded in place with a repeating key
        val tagBytes = byteArrayOf()
        val tagKey = byteArrayOf(7, -71)
        var i = 0
        var j = 0
        while (i < 10) {
            if (j >= 2) {
                j = 0
            }
            tagBytes[i] = (tagBytes[i].toInt() xor tagKey[j].toInt()).toByte()
            i++
            j++
        }
        FileLogger.logEvent(String(tagBytes, StandardCharsets.UTF_8), message)

        // true builds a ParamRequest with one decoded key-value pair and no error listener. false
        // sends a GET whose TEXT response goes to a CheckListCallback wrapping the same callback.
        if (isPost) {
            val request: RequestBase = ParamRequest(
                url,
                CheckListParser,
                *arrayOf(
                    Pair(
                        ld.decode(byteArrayOf(),
                            byteArrayOf()
                        ),
                        ld.decode(byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                )
            ).apply {
                errorListener = null
                this.callback = callback
            }
            HttpManager.getInstance().send(request)
        } else {
            val getRequest = HttpMsg(url).apply {
                method = HttpMsg.Method.GET
                responseType = HttpMsg.ResponseType.TEXT
                listener = CheckListCallback(callback)
            }
            HttpManager.getInstance().send(getRequest)
        }
    }

    /**
     * Reports the time elapsed since [startTime] together with [duration].
     */
    @JvmStatic
    fun reportDuration(startTime: Long, duration: Long) {
        host?.let {
            val ld: XorCodec = ReportStrings.decoder
            val b = MetricsReporter.newSendOnly(ld.decode(byteArrayOf(),
                byteArrayOf()
            ))
            val elapsedKey = ld.decode(byteArrayOf(), byteArrayOf())
            // Elapsed time is measured when the report is made; for example, a startTime 1000 ms
            // before now gives 1000.
            val d2 = System.currentTimeMillis() - startTime
            b.params.put(elapsedKey, d2)
            val durationKey = ld.decode(byteArrayOf(), byteArrayOf())
            // Zero or negative durations are sent as 0; for example, -5 becomes 0.
            val durationCaptured = if (duration > 0) duration else 0L
            b.params.put(durationKey, durationCaptured)
            b.commit()
        }
    }

    @JvmStatic
    fun reportStart(time: Long) {
        host?.let {
            val preferences = Preferences.getInstance(AppManager.getAppContext())
            // The stored value is the clock at the moment of the call, saved under
            // KEY_REPORT_START.
            val currentTime = System.currentTimeMillis()
            preferences.putValue(Preferences.KEY_REPORT_START, currentTime)
        }
    }

    /**
     * Null whenever host is null; otherwise the context from AppManager.
     */
    @JvmStatic
    fun getContext(): Context? = if (host == null) null else AppManager.getAppContext()
}
