/*
 * Wraps a single OkHttpClient built in the constructor with a header interceptor, a hostname check
 * and a TLS socket factory from the platform's default trust manager. getInstance lazily creates
 * the shared instance behind a double-checked lock, and postToMain as well as deliverFailure run
 * work on its main-thread Handler. cancelByTag walks the client's dispatcher to cancel calls whose
 * request tag equals the given one.
 */
package app.net.http

import android.os.Handler
import android.os.Looper
import app.dialog15.DebugFlags
import app.net3.NetClient
import app.task2.BackgroundTask
import okhttp3.Call
import okhttp3.OkHttpClient
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays
import java.util.Objects
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * HTTP 客户端封装类，持有一个 OkHttpClient。
 * 提供按标签取消请求、在主线程分发失败回调等功能。
 */
open class HttpClient2(httpClient: OkHttpClient?) {
    /**
     * Stays null if any step of the constructor's TLS setup throws; cancelByTag then throws
     * NullPointerException on its unwrap.
     */
    @JvmField
    var client: OkHttpClient? = null

    companion object {
        @JvmField
        var instance: HttpClient2? = null

        /**
         * 获取 HttpClient2 单例。
         */
        @JvmStatic
        fun getInstance(): HttpClient2 {
            if (instance == null) {
                synchronized(HttpClient2::class.java) {
                    if (instance == null) {
                        instance = HttpClient2(null)
                    }
                }
            }
            return instance!!
        }

        /**
         * 在主线程 Handler 中执行任务。
         */
        @JvmStatic
        fun postToMain(task: Runnable) {
            // Goes through getInstance, so the first call from any thread also creates the shared
            // client.
            HttpClient2.getInstance().mainHandler.post(task)
        }
    }

    @JvmField
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 通过标签取消匹配的请求。
     * 遍历 dispatcher 中的等待队列和执行队列，对标签匹配的取消。
     */
    open fun cancelByTag(tag: Any) {
        val dispatcher = this.client!!.dispatcher

        // 取消等待队列中匹配标签的异步请求
        for (call in dispatcher.queuedCalls()) {
            // Tags are compared with equals, so any equal tag matches, not only the same instance;
            // requests with a null tag never match because tag is non-null.
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }

        // 取消执行队列中匹配标签的同步和异步请求
        for (call in dispatcher.runningCalls()) {
            if (tag == call.request().tag()) {
                call.cancel()
            }
        }
    }

    /**
     * 切换到主线程执行失败回调。
     * 回调为空或请求已被取消时不分发。
     */
    open fun deliverFailure(call: Call, exception: Exception, callback: BackgroundTask<*>?) {
        // The cancelled check happens when deliverFailure is called, not when the posted runnable
        // runs, so a call cancelled after posting still gets its failure callback.
        if (callback != null && !call.isCanceled()) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    callback.onFailure(call, exception)
                    Objects.requireNonNull(callback)
                }
            })
        }
    }

    /**
     * 构造函数。初始化 OkHttp 客户端。
     * - 添加默认请求拦截器（[NetClient.HeaderInterceptor]）
     * - 配置主机名校验：放行 [DebugFlags.getTrustedHosts] 列表中的域名
     * - 配置 SSL 证书校验
     */
    init {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(NetClient.HeaderInterceptor())

        // 列表中的域名直接放行，其余使用系统默认校验
        builder.hostnameVerifier(object : HostnameVerifier {
            override fun verify(host: String, session: SSLSession): Boolean {
                // Hosts in the DebugFlags list are accepted without further checks; every other
                // host goes through the platform's default hostname verifier.
                if (DebugFlags.getTrustedHosts().contains(host)) {
                    return true
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session)
            }
        })

        // 初始化 SSL 上下文和证书校验
        try {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            var socketFactory: SSLSocketFactory? = null
            // Initialising with a null KeyStore makes the factory use the system's default trusted
            // certificates.
            factory.init(null as KeyStore?)
            val trustManagers = factory.getTrustManagers()

            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                Arrays.toString(trustManagers)
            }

            // The first trust manager is cast to X509TrustManager, so any other type throws
            // ClassCastException, which the outer catch prints, leaving client null.
            val trustManager = trustManagers[0] as X509TrustManager

            try {
                val sslContext = SSLContext.getInstance("TLS")
                sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
                socketFactory = sslContext.getSocketFactory()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }

            // If SSLContext setup failed, socketFactory is still null and the unwrap throws; the
            // outer catch handles that too, so no client is built.
            builder.sslSocketFactory(socketFactory!!, trustManager)
            this.client = builder.build()
        } catch (e3: Exception) {
            e3.printStackTrace()
        }
    }
}
