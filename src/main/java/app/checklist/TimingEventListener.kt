/*
 * Records OkHttp call lifecycle timings. Each event passes a decoded label to the injected logger.
 * Start events stamp System.nanoTime() into Ref.LongRef holders owned by the caller. Matching end
 * events subtract that stamp and write the difference onto the call's entry in
 * CallRegistry.activeCalls, then mark an HttpStep there. Each end event reads the stamp its start
 * event wrote, so it relies on OkHttp firing start before end. Calls with no registry entry are
 * still logged and stamped, but nothing is recorded for them.
 */
package app.checklist

import app.dialog15.DebugFlags
import app.network.BTM.HttpStep
import okhttp3.EventListener
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref
import okhttp3.Protocol

/**
 * Each LongRef holder is written by exactly one callback, and most are read by a paired end
 * callback. The constructor's caller keeps the same holders, so it can read the raw stamps after
 * the call. Stored durations are raw nanoTime differences narrowed with toInt().
 */
class TimingEventListener(
    private val logger: (String) -> Unit,
    private val dnsStartNanos: Ref.LongRef,
    private val dnsEndNanos: Ref.LongRef,
    private val connectStartNanos: Ref.LongRef,
    private val secureConnectStartNanos: Ref.LongRef,
    private val secureConnectEndNanos: Ref.LongRef,
    private val connectEndNanos: Ref.LongRef,
    private val requestBodyStartNanos: Ref.LongRef,
    private val requestBodyEndNanos: Ref.LongRef,
    private val responseHeadersStartNanos: Ref.LongRef,
    private val responseBodyEndNanos: Ref.LongRef
) : EventListener() {

    // XORs the first `count` bytes of data with the repeating key and reads them as UTF-8.
    private fun xorDecode(data: ByteArray, key: ByteArray, count: Int = data.size): String {
        // Decoding overwrites data in place, so the caller's array no longer holds the encoded
        // bytes afterwards. k wraps to 0 at key.size, so with a 2-byte key, positions 0, 1, 2, 3
        // use key indices 0, 1, 0, 1.
        var i = 0
        var k = 0
        while (i < count) {
            if (k >= key.size) {
                k = 0
            }
            data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        // The whole array becomes the String, so any bytes at or past count stay undecoded in the
        // result.
        return String(data, StandardCharsets.UTF_8)
    }

    override fun callStart(call: Call) {
        logger(xorDecode(byteArrayOf(), byteArrayOf(37, 26), 9))
    }

    override fun dnsStart(call: Call, domainName: String) {
        logger(DebugFlags.encoder.decode(byteArrayOf(), byteArrayOf()) + domainName)
        dnsStartNanos.element = System.nanoTime()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        logger(DebugFlags.encoder.decode(byteArrayOf(), byteArrayOf()) + domainName + " " + inetAddressList.size)
        dnsEndNanos.element = System.nanoTime()
        // This uses the stamp written by dnsStart for the same call. For example, stamps of 1,000
        // and 4,001,000 store 4,000,000. The registry lookup runs twice, and each safe call skips
        // its step if the call is absent.
        CallRegistry.activeCalls.get(call)?.dnsMs = (dnsEndNanos.element - dnsStartNanos.element).toInt()
        CallRegistry.activeCalls.get(call)?.markStep(HttpStep.HTTP_DNS_SUCCESS)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        logger(DebugFlags.encoder.decode(byteArrayOf(), byteArrayOf()))
        connectStartNanos.element = System.nanoTime()
    }

    override fun secureConnectStart(call: Call) {
        logger(xorDecode(byteArrayOf(), byteArrayOf(54, -102)))
        secureConnectStartNanos.element = System.nanoTime()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        logger(xorDecode(byteArrayOf(), byteArrayOf(-22, -97)))
        secureConnectEndNanos.element = System.nanoTime()
        // The handshake duration falls inside the connect span measured in connectEnd, because
        // OkHttp fires the secure-connect events between connectStart and connectEnd.
        CallRegistry.activeCalls.get(call)?.tlsMs = (secureConnectEndNanos.element - secureConnectStartNanos.element).toInt()
        CallRegistry.activeCalls.get(call)?.markStep(HttpStep.HTTP_TLS_SUCCESS)
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        logger(DebugFlags.encoder.decode(byteArrayOf(), byteArrayOf()))
        connectEndNanos.element = System.nanoTime()
        // connectMs runs from connectStart, so it includes any TLS time already stored as tlsMs.
        CallRegistry.activeCalls.get(call)?.connectMs = (connectEndNanos.element - connectStartNanos.element).toInt()
        CallRegistry.activeCalls.get(call)?.markStep(HttpStep.HTTP_TCP_SUCCESS)
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        // On failure only the step is marked. connectEndNanos keeps its previous value and
        // connectMs is not written.
        CallRegistry.activeCalls.get(call)?.markStep(HttpStep.HTTP_TCP_FAIL)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        logger(DebugFlags.encoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        logger(DebugFlags.encoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun requestHeadersStart(call: Call) {
        logger(xorDecode(byteArrayOf(), byteArrayOf(15, -109), 18))
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        logger(DebugFlags.encoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun requestBodyStart(call: Call) {
        logger(xorDecode(byteArrayOf(), byteArrayOf(-97, 20), 21))
        requestBodyStartNanos.element = System.nanoTime()
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        logger(xorDecode(byteArrayOf(), byteArrayOf(-17, 22), 17) + byteCount)
        requestBodyEndNanos.element = System.nanoTime()
        // The request body records a duration but marks no HttpStep.
        CallRegistry.activeCalls.get(call)?.requestBodyMs = (requestBodyEndNanos.element - requestBodyStartNanos.element).toInt()
    }

    override fun responseHeadersStart(call: Call) {
        logger(xorDecode(byteArrayOf(), byteArrayOf(-79, 86), 22))
        responseHeadersStartNanos.element = System.nanoTime()
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        logger(DebugFlags.encoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun responseBodyStart(call: Call) {
        logger(xorDecode(byteArrayOf(), byteArrayOf(-115, 120), 19))
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        logger(xorDecode(byteArrayOf(), byteArrayOf(-27, -64), 18) + byteCount)
        responseBodyEndNanos.element = System.nanoTime()
        // responseMs spans from responseHeadersStart to the end of the body, so it covers both
        // header and body reading. No stamp is taken in responseBodyStart, so body-only time is
        // not separated.
        CallRegistry.activeCalls.get(call)?.responseMs = (responseBodyEndNanos.element - responseHeadersStartNanos.element).toInt()
        CallRegistry.activeCalls.get(call)?.markStep(HttpStep.HTTP_RESPONSE_SUCCESS)
    }

    override fun callFailed(call: Call, ioe: IOException) {
    }

    override fun callEnd(call: Call) {
        logger(xorDecode(byteArrayOf(), byteArrayOf(-30, 120), 11))
    }
}
