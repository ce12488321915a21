/*
 * Listens for the end of a probe and, when ErrorReporter allows it for the probe's time window,
 * writes a status and an elapsed time into a TaskConfig and sends it.
 */
package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.l.p_2
import app.crypto.XorCodec
import network2.ProbeRequest
import network2.ProbeTask
import app.share3.ErrorReporter
import app.banner6.TaskConfig
import app.chat.util.ChatUtils

class m_2(
    @JvmField val owner: Any?, @JvmField val stats: Any?,
    @JvmField val startTime: Long
) : p_2.a_2<Any?>, ProbeRequest.ProbeListener {

    override fun onResult(z: Boolean) {
        val d: ProbeRequest = owner as ProbeTask
        val e = stats as TaskConfig
        val c = startTime
        val g = TaskConfig.DEFAULT_TYPE
        val decoder: XorCodec = ChatUtils.decoderE
        if (ErrorReporter.shouldSendReport(
                decoder.decode(byteArrayOf(), byteArrayOf()),
                d.startTime, d.endTime
            )
        ) {
            val statusKey = decoder.decode(byteArrayOf(), byteArrayOf())
            // Status is 1 when the probe succeeded and 2 when it failed.
            val status = if (z) 1 else 2
            e.values.put(statusKey, status)
            val durationKey = decoder.decode(byteArrayOf(), byteArrayOf())
            // Elapsed nanoseconds since startTime, read as a System.nanoTime() value, narrowed to
            // Int. About 1.5 s (1,500,000,000) fits, but anything past Int.MAX_VALUE, about 2.1 s,
            // wraps.
            val duration = (System.nanoTime() - c).toInt()
            e.values.put(durationKey, duration)
            e.send()
        }
    }

    override fun invoke(o: Any?) {
        // Forwards owner, stats, startTime and the argument to a_2.z.
        a_2.z(owner as b_2.a_2?, stats, startTime, o as b_2?)
    }
}
