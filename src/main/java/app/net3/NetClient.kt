package app.net3

import app.cos.net.CosClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class NetClient {
    class HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originRequest = chain.request()
            // newBuilder() copies url, method, body, tags and headers of the original request
            val requestBuilder = originRequest.newBuilder()
            val pk = byteArrayOf()
            requestBuilder.addHeader(
                CosClient.decoder.run { decode(pk, byteArrayOf()) }, CosClient.decoder.run { decode(
                        byteArrayOf(), byteArrayOf()
                    ) }
            )
            requestBuilder.addHeader(
                CosClient.decoder.run { decode(byteArrayOf(), byteArrayOf()) }, CosClient.decoder.run { decode(
                        byteArrayOf(), byteArrayOf()
                    ) }
            )

            // build() fails with "url == null" when no url is set
            return chain.proceed(requestBuilder.build())
        }
    }

    companion object {
        @JvmField
        var cache: OkHttpClient? = null
    }
}
