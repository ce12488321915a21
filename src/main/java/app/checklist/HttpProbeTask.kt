/*
 * Runs one HTTP reachability probe for a URL on behalf of a FeedbackActivity and reports whether
 * it passed. A timing event listener and the final status line write into one shared text buffer,
 * which is shown to the user as a toast. While the request runs, its call is kept in
 * CallRegistry.activeCalls with a step state that the success path and the failure path add to.
 * That state then goes to BTM before the registry entry is removed. A failure can also move the
 * activity's upload state to 1.
 */
package app.checklist

import app.network.BTM
import app.network.FeedbackActivity
import app.codec.Codecs
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Bound reference to the HTTP probe of an [FeedbackActivity] activity. */
class HttpProbeTask(val receiver: Any?) : Function3<String, String, Boolean, Boolean> {
    /**
     * FunctionReferenceImpl is built with arity 3, the receiver and FeedbackActivity as owner, and
     * its name and signature strings come from xorDecode.
     */
    val reference = FunctionReferenceImpl(
        3,
        receiver,
        FeedbackActivity::class.java,
        xorDecode(byteArrayOf(), byteArrayOf(33, 95), 9),
        xorDecode(byteArrayOf(), byteArrayOf(-28, -21), 49),
        0
    )

    /**
     * If the activity is finishing, this returns true at once, with no request, log or toast.
     * Otherwise it sends exactly one request and returns whether it passed.
     */
    override fun invoke(label: String, url: String, useTcp: Boolean): Boolean {
        val activity = receiver as FeedbackActivity
        if (activity.isFinishing) return true
        val eventLogs = StringBuilder()
        // The same log function goes to TimingEventListener, so the listener's lines come before
        // the final status line in the toast.
        val log: (String) -> Unit = { line -> eventLogs.append(line).append('\n') }
        log("${Codecs.decoder.decode(byteArrayOf(), byteArrayOf())}$url")
        log(
            "${Codecs.decoder.decode(byteArrayOf(), byteArrayOf())}$label" +
                "${Codecs.decoder.decode(byteArrayOf(), byteArrayOf())}$url" +
                "${Codecs.decoder.decode(byteArrayOf(), byteArrayOf())}$useTcp"
        )
        // The suffix added to the URL depends on whether the URL already contains the decoded
        // substring.
        val fullUrl = if (url.contains(Codecs.decoder.decode(byteArrayOf(), byteArrayOf()))) {
            url + Codecs.decoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            url + Codecs.decoder.decode(byteArrayOf(), byteArrayOf())
        }
        // All timing marks start at the same instant and are updated by the event listener
        val dnsStart = Ref.LongRef().apply { element = System.nanoTime() }
        // Each mark starts equal to dnsStart, so a phase the listener never reports keeps that
        // starting value.
        val dnsEnd = Ref.LongRef().apply { element = dnsStart.element }
        val secureConnectStart = Ref.LongRef().apply { element = dnsStart.element }
        val secureConnectEnd = Ref.LongRef().apply { element = dnsStart.element }
        val connectStart = Ref.LongRef().apply { element = dnsStart.element }
        val connectEnd = Ref.LongRef().apply { element = dnsStart.element }
        val requestBodyStart = Ref.LongRef().apply { element = dnsStart.element }
        val requestBodyEnd = Ref.LongRef().apply { element = dnsStart.element }
        val responseHeadersStart = Ref.LongRef().apply { element = dnsStart.element }
        val responseBodyEnd = Ref.LongRef().apply { element = dnsStart.element }
        val client = OkHttpClient.Builder()
        client.eventListener(
            TimingEventListener(
                log,
                dnsStart,
                dnsEnd,
                connectStart,
                secureConnectStart,
                secureConnectEnd,
                connectEnd,
                requestBodyStart,
                requestBodyEnd,
                responseHeadersStart,
                responseBodyEnd
            )
        )
        // Connecting, writing and reading each have a 7-second limit. A connect timeout raises a
        // timeout exception rather than ConnectException, so it is recorded as HTTP_REQUEST_FAIL.
        client.connectTimeout(7000L, TimeUnit.MILLISECONDS)
        client.writeTimeout(7000L, TimeUnit.MILLISECONDS)
        client.readTimeout(7000L, TimeUnit.MILLISECONDS)
        val httpRequest = client.build()
        // When useTcp is true, the request is a POST with an empty body and a decoded media type.
        // When it is false, the request is a plain GET.
        val request = if (useTcp) {
            val requestBuilder = Request.Builder()
            requestBuilder.url(fullUrl)
            requestBuilder.post(
                "".toRequestBody(Codecs.decoder.decode(byteArrayOf(), byteArrayOf()).toMediaTypeOrNull())
            )
            requestBuilder.build()
        } else {
            val requestBuilder = Request.Builder()
            requestBuilder.url(fullUrl)
            requestBuilder.get()
            requestBuilder.build()
        }
        // The elapsed time passed to BTM runs from here, so it covers creating and executing the
        // call and reading the body.
        val creationTime = System.nanoTime()
        val activeCall = httpRequest.newCall(request)
        // The entry must exist before execute, because both the success and failure paths read it
        // back with !!.
        CallRegistry.activeCalls[activeCall] = BTM.CallState()
        val isSuccess = try {
            val jsonResponse = activeCall.execute()
            val jsonResponseBodyText = jsonResponse.body?.string() ?: ""
            val jsonResponseCode = jsonResponse.code
            // For example, a 10-character body that passes the check with code 200 succeeds. A
            // 30-character body fails even with code 200.
            val success = jsonResponseBodyText.length < 25 &&
                kotlin.text.u_2.q(
                    jsonResponseBodyText,
                    Codecs.decoder.decode(byteArrayOf(), byteArrayOf()),
                    false,
                    2
                ) &&
                jsonResponseCode == 200
            if (success) {
                CallRegistry.activeCalls[activeCall]?.addStep(BTM.HttpStep.HTTP_LOGIC_SUCCESS)
            }
            BTM().activateBackup(
                label,
                url,
                System.nanoTime() - creationTime,
                CallRegistry.activeCalls[activeCall]!!
            )
            success
        } catch (e: Exception) {
            // Any exception from execute, from reading the body or from activateBackup is handled
            // here and mapped to a single failure step.
            when (e) {
                is UnknownHostException ->
                    CallRegistry.activeCalls[activeCall]?.addStep(BTM.HttpStep.HTTP_DNS_FAIL)
                is ConnectException ->
                    CallRegistry.activeCalls[activeCall]?.addStep(BTM.HttpStep.HTTP_TCP_FAIL)
                is SSLPeerUnverifiedException ->
                    CallRegistry.activeCalls[activeCall]?.addStep(BTM.HttpStep.HTTP_TLS_FAIL)
                else ->
                    CallRegistry.activeCalls[activeCall]?.addStep(BTM.HttpStep.HTTP_REQUEST_FAIL)
            }
            BTM().handleException(
                label,
                url,
                e,
                System.nanoTime() - creationTime,
                CallRegistry.activeCalls[activeCall]!!
            )
            false
        } finally {
            // Removal runs on both paths, so the registry entry never outlives this invocation.
            CallRegistry.activeCalls.remove(activeCall)
        }
        val statusString = eventLogs.append(
            "${Codecs.decoder.decode(byteArrayOf(), byteArrayOf(39, -115))}$url" +
                "${Codecs.decoder.decode(byteArrayOf(), byteArrayOf())}$isSuccess" + '\n'
        ).toString()
        activity.showToast(statusString)
        // A state of 2 is left unchanged. Any other state becomes 1 on failure, and success never
        // resets it. For example, 0 with a failure becomes 1, and 2 with a failure stays 2.
        if (activity.uploadState.get() != 2 && !isSuccess) {
            activity.uploadState.set(1)
        }
        return isSuccess
    }

    companion object {
        // XOR-decodes the first [length] bytes of [data] with the repeating [key]
        private fun xorDecode(data: ByteArray, key: ByteArray, length: Int): String {
            var i = 0
            var j = 0
            while (i < length) {
                if (j >= key.size) {
                    j = 0
                }
                data[i] = (data[i].toInt() xor key[j].toInt()).toByte()
                i++
                j++
            }
            return String(data, Charsets.UTF_8)
        }
    }
}
