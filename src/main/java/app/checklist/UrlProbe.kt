package app.checklist

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Checks in the background whether a host of the check list answers: a request to it (a POST when
 * [post] is set, else a GET) that gets any HTTP response within 7 s counts as reachable. The
 * outcome is also handed to [ConnectionChecker].
 */
object UrlProbe {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(7000L, TimeUnit.MILLISECONDS)
            .writeTimeout(7000L, TimeUnit.MILLISECONDS)
            .readTimeout(7000L, TimeUnit.MILLISECONDS)
            .build()
    }

    @JvmStatic
    fun check(label: String, url: String, post: Boolean): Boolean {
        val fullUrl = if (url.contains("://")) url else "https://$url/"
        NetworkBanner.log("$label $fullUrl")
        return try {
            val builder = Request.Builder().url(fullUrl)
            if (post) builder.post("".toRequestBody(null)) else builder.get()
            val request = builder.build()
            client.newCall(request).execute().use { response ->
                ConnectionChecker.shared.notifyResult(request.url.toUrl(), true)
                response.code > 0
            }
        } catch (e: Exception) {
            NetworkBanner.log(HostInfoParser.stackTraceToString(e))
            false
        }
    }
}
