/*
 * Builds one shared OkHttp client whose name lookups go through SystemDns and whose network
 * interceptor can record the peer address, then sends asynchronous requests through it.
 * getInstance creates that client once under a class lock. Later calls only replace baseUrl, and
 * only when given a non-empty one, so the timeout from the first call stays in force. sendRequest
 * builds the URL and method from decoder output plus the path, then enqueues the call, and the
 * caller's Callback receives the result.
 */
package app.device2

import android.text.TextUtils
import app.crypto.Strings
import com.beldetia.common.util.NetworkUtil
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timing.CallTimingListener
import java.io.IOException
import java.util.concurrent.TimeUnit

class HttpClient2 {
    @JvmField
    var cache = CallTimingListener()
    @JvmField
    var baseUrl: String? = null
    @JvmField
    var okHttpClient: OkHttpClient

    /**
     * One timeout value, in seconds, sets the connect, read and write limits alike; for example,
     * 15 gives a 15-second limit on each.
     */
    constructor(baseUrl: String?, connectTimeout: Int) {
        this.baseUrl = baseUrl
        val builder = OkHttpClient().newBuilder()
            .dns(SystemDns())
            .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        val hostAddressInterceptor: HostAddressInterceptor = HostAddressInterceptor()
        // As a network interceptor it runs once a connection is open, which is why
        // chain.connection() can be read inside it.
        builder.addNetworkInterceptor(hostAddressInterceptor)
        // The listener held in cache receives the call events of every request made through this
        // client.
        builder.eventListener(cache)
        okHttpClient = builder.build()
    }

    /**
     * Records the address of the host the request was sent to.
     */
    inner class HostAddressInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            if (!NetworkUtil.isConnected()) {
                // Stores the textual IP address of the route's socket address, taken from the open
                // connection.
                remoteAddress = chain.connection()!!.route().socketAddress.address.hostAddress
            }
            return chain.proceed(request)
        }
    }

    @JvmField
    var remoteAddress = ""

    fun sendRequest(path: String, callback: Callback) {
        val decoder = Strings.decoder
        // The full URL is the decoder's result with path appended unchanged.
        val fullUrl = StringBuilder()
            .append(decoder.decode(byteArrayOf(), byteArrayOf()))
            .append(path)
            .toString()
        val httpBuilder = Request.Builder()
        httpBuilder.url(fullUrl)
        // The body is null, so the decoded method must be one OkHttp accepts without a body, or
        // build() throws.
        httpBuilder.method(decoder.decode(byteArrayOf(), byteArrayOf()), null)
        // enqueue runs the call on OkHttp's dispatcher threads, so callback is invoked there and
        // not on the caller's thread.
        okHttpClient.newCall(httpBuilder.build())
            .enqueue(callback)
    }


    companion object {
        private var instance: HttpClient2? = null
        @JvmStatic
        fun getInstance(url: String?, connectTimeout: Int): HttpClient2? {
            // The lock stops two threads that arrive together from each creating a client.
            synchronized(HttpClient2::class.java) {
                if (instance == null) {
                    instance = HttpClient2(url, connectTimeout)
                } else {
                    // A null or empty url keeps the current baseUrl.
                    if (url != null && !TextUtils.isEmpty(url)) {
                        instance!!.baseUrl = url
                    }
                }
            }
            return instance
        }
    }


}
