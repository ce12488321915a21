package app.dns2;

import android.text.TextUtils;

import app.dns.DnsCache;

import com.beldetia.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One stage of the DNS lookup; each stage that finds no address hands the host on to the next.
 */
public abstract class ResolverChain {
    /** Hosts that the system resolver answers even while its stage is switched off. */
    public static final Set<String> excludedHosts = new CopyOnWriteArraySet<>();

    public ResolverChain next;

    /** The addresses of the host from this stage alone, or null when it has none. */
    public abstract List<InetAddress> queryAddresses(String hostname);

    /** The stage that answers, as IPStatusCache records it. */
    public abstract IPStatusCache.IP_TYPE getIpType();

    /**
     * Asks this stage and then the next ones; the first that answers is recorded for the host and
     * its address cached. Returns null when none answers: out then holds any stale addresses the
     * stages kept.
     */
    public List<InetAddress> resolve(String hostname, List<InetAddress> out) {
        for (ResolverChain stage = this; stage != null; stage = stage.next) {
            List<InetAddress> addresses = stage.queryAddresses(hostname);
            if (addresses != null && !addresses.isEmpty()) {
                if (!TextUtils.isEmpty(hostname)) {
                    IPStatusCache.getInstance().cache.put(hostname, stage.getIpType());
                    DnsCache.CacheEntry entry = new DnsCache.CacheEntry();
                    entry.address = addresses.get(0);
                    entry.timestamp = System.currentTimeMillis();
                    DnsCache.getInstance().entries.put(hostname.toLowerCase(), entry);
                }
                return addresses;
            }
            stage.onMissed(hostname, out);
        }
        return null;
    }

    /** Called when this stage has no answer; a stage may add the addresses it still knows to out. */
    public void onMissed(String hostname, List<InetAddress> out) {
    }
}
