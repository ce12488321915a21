/*
 * Records wall-clock timestamps at three points in an HTTP call: its start, the end of connection
 * setup, and its end. The fields are public and stay zero until their event fires, so callers read
 * them after the call to work out durations.
 */
package timing

import okhttp3.Call
import okhttp3.EventListener
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Protocol

open class CallTimingListener : EventListener() {
    @JvmField
    var callStartTime: Long = 0
    @JvmField
    var connectTime: Long = 0
    @JvmField
    var callEndTime: Long = 0
    override fun callStart(call: Call) {
        callStartTime = System.currentTimeMillis()
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        connectTime = System.currentTimeMillis()

    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, null, ioe)

        // This is also set when connecting fails, so it marks when connecting stopped, not that it
        // succeeded.
        connectTime = System.currentTimeMillis()

    }

    override fun callEnd(call: Call) {

        callEndTime = System.currentTimeMillis()

    }


}
