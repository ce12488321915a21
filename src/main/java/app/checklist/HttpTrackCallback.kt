/*
 * Tracks the outcome of one HTTP call and reports it. onResponse logs the code and body and
 * reports success only for a qualifying 200 body, setting the shared succeeded flag first. onError
 * and onSocketTimeOut log, then report failure when an exception is given, each recording a
 * different step. Both report paths pass the milliseconds elapsed since startTime. The other
 * lifecycle overrides throw NotImplementedError.
 */
package app.checklist

import app.network.BTM
import strings.Decoders
import app.text.TextBuilder
import com.beldetia.common.http.HttpMsg
import kotlin.jvm.internal.Ref
import java.nio.charset.StandardCharsets

/**
 * succeeded is a reference shared with whoever built this callback, so a true written here is
 * visible to it afterwards; startTime must be on the System.currentTimeMillis scale, e.g. 1000
 * with a finish at 1350 reports 350.
 */
class HttpTrackCallback(val succeeded: Ref.BooleanRef, val listener: BTM.CallState, val url: String, val tag: String, val startTime: Long) : HttpMsg.Callback() {

    /**
     * Throws NotImplementedError with a message made from two decoded pieces, so any call to this
     * override fails; onCancel, onFinish, onRetry and onRedirect work the same way.
     */
    public override fun onStart() {
        val reason = xorDecode(byteArrayOf(), byteArrayOf(-77, 53))
        throw NotImplementedError(TextBuilder.concat(StringBuilder(), xorDecode(byteArrayOf(), byteArrayOf(112, 94)), reason))
    }

    public override fun onCancel() {
        val reason = xorDecode(byteArrayOf(), byteArrayOf(79, -52))
        throw NotImplementedError(TextBuilder.concat(StringBuilder(), xorDecode(byteArrayOf(), byteArrayOf(-75, -2)), reason))
    }

    public override fun onFinish() {
        val reason = xorDecode(byteArrayOf(), byteArrayOf(-24, -44))
        throw NotImplementedError(TextBuilder.concat(StringBuilder(), xorDecode(byteArrayOf(), byteArrayOf(-86, -72)), reason))
    }

    public override fun onRetry() {
        val reason = xorDecode(byteArrayOf(), byteArrayOf(71, -79))
        throw NotImplementedError(TextBuilder.concat(StringBuilder(), xorDecode(byteArrayOf(), byteArrayOf(-27, -91)), reason))
    }

    override fun onResponse(responseCode: Int, headerMap: HashMap<String, String>, bufferLen: Int, responseContent: String?, cookieFeatureFlags: Int) {
        val decoder = Decoders.decoder
        CallRegistry.log(CallRegistry.instance, decoder.decode(byteArrayOf(), byteArrayOf()) + responseCode + decoder.decode(byteArrayOf(), byteArrayOf()) + responseContent)
        // The null check comes first so length and contains are never called on null; a 200 body
        // of 30 characters fails the length limit even if it contains the marker.
        if (null != responseContent && 200 == responseCode && responseContent.length < 25 && responseContent.contains(decoder.decode(byteArrayOf(), byteArrayOf()))) {
            this.succeeded.element = true
            this.listener.addStep(BTM.HttpStep.HTTP_LOGIC_SUCCESS)
            BTM().reportSuccess(this.url, this.tag, System.currentTimeMillis() - this.startTime, this.listener)
        }
    }

    public override fun onRedirect() {
        val reason = xorDecode(byteArrayOf(), byteArrayOf(-109, 60))
        throw NotImplementedError(TextBuilder.concat(StringBuilder(), xorDecode(byteArrayOf(), byteArrayOf(124, 65)), reason))
    }

    public override fun onError(e: Exception?) {
        CallRegistry.log(CallRegistry.instance, xorDecode(byteArrayOf(), byteArrayOf(-59, 68)))
        // A null exception is only logged: no step is added and nothing is reported.
        if (null != e) {
            this.listener.addStep(BTM.HttpStep.HTTP_RESPONSE_FAIL)
            BTM().reportFailure(this.url, this.tag, e, System.currentTimeMillis() - this.startTime, this.listener)
        }
    }

    public override fun onSocketTimeOut(e: Exception?) {
        CallRegistry.log(CallRegistry.instance, xorDecode(byteArrayOf(), byteArrayOf(-97, 55)))
        if (null != e) {
            // Recording HTTP_TCP_FAIL instead of HTTP_RESPONSE_FAIL separates timeouts from other
            // errors in the step list.
            this.listener.addStep(BTM.HttpStep.HTTP_TCP_FAIL)
            BTM().reportFailure(this.url, this.tag, e, System.currentTimeMillis() - this.startTime, this.listener)
        }
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private fun xorDecode(data: ByteArray, key: ByteArray): String {
        var keyIndex = 0
        for (i in data.indices) {
            // The key repeats: data of 3 bytes with a 2-byte key uses key[0], key[1], then key[0]
            // again.
            if (keyIndex >= key.size) {
                keyIndex = 0
            }
            data[i] = (data[i].toInt() xor key[keyIndex].toInt()).toByte()
            keyIndex++
        }
        return String(data, StandardCharsets.UTF_8)
    }

}
