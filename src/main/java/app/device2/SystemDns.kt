/*
 * HttpClient2 installs this Dns on its OkHttp builder, so every connection that client opens
 * resolves its hostname here first.
 */
package app.device2

import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Resolves a host through the addresses known to [HostManager] and falls back to the
 * system resolver when there are none.
 */
class SystemDns : Dns {
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        // A null or empty list sends the lookup to the system resolver.
        val customHosts = HostManager.getInstance().getHosts(hostname)
        if (customHosts == null || customHosts.isEmpty()) {
            try {
                val addresses = InetAddress.getAllByName(hostname)
                return addresses.toList()
            } catch (e: NullPointerException) {
                val unknownHostException = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                unknownHostException.initCause(e)
                throw unknownHostException
            }
        }

        val inetAddresses = ArrayList<InetAddress>()
        // Each listed entry is resolved in turn and the results are joined in list order; a
        // failure on any entry ends the lookup with no fallback.
        for (host in customHosts) {
            val addresses = InetAddress.getAllByName(host)
            inetAddresses.addAll(addresses.toList())
        }
        return inetAddresses
    }
}
