/*
 * Resolves host names through the platform's InetAddress.getAllByName as one link of a
 * ResolverChain, and tags its results as IP_SYSTEM. The lookup is skipped, returning null, unless
 * ServiceGuard.checkFourth() passes or the host is in excludedHosts.
 */
package app.dns2

import app.guard.ServiceGuard
import app.keys.KeyTables
import com.beldetia.network.dns.IPStatusCache
import java.net.InetAddress
import java.net.UnknownHostException

class SystemDnsResolver : ResolverChain() {

    override fun queryAddresses(hostname: String): List<InetAddress>? {
        var list: List<InetAddress>? = null
        if (!ServiceGuard.checkFourth() && !ResolverChain.excludedHosts.contains(hostname)) {
            return null
        }
        val codec = KeyTables.tableK
        // Before the lookup, the listener is notified with the host name appended.
        ServiceGuard.notifyListener(codec.decode(byteArrayOf(), byteArrayOf()) + hostname)
        System.nanoTime()
        try {
            try {
                // A NullPointerException from the platform is rewrapped as an
                // UnknownHostException, which the outer catch logs. Any lookup failure therefore
                // yields null rather than an exception.
                list = InetAddress.getAllByName(hostname).toList()
            } catch (e: NullPointerException) {
                val unknownHostException = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                unknownHostException.initCause(e)
                throw unknownHostException
            }
            codec.decode(byteArrayOf(), byteArrayOf())
            codec.decode(byteArrayOf(), byteArrayOf())
            codec.decode(byteArrayOf(), byteArrayOf())
            System.nanoTime()
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }
        return list
    }

    override fun getIpType(): IPStatusCache.IP_TYPE {
        return IPStatusCache.IP_TYPE.IP_SYSTEM
    }
}
