package app.dns2;

import android.text.TextUtils;

import app.dns.DnsCache;
import app.guard.ServiceGuard;

import com.beldetia.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

/** The first stage: the address found for the host within the last ten minutes. */
public class LocalCacheResolver extends ResolverChain {
    public static final long MAX_AGE_MS = 10 * 60 * 1000L;

    @Override
    public List<InetAddress> queryAddresses(String hostname) {
        if (!ServiceGuard.checkFirst() || TextUtils.isEmpty(hostname)) {
            return null;
        }
        DnsCache.CacheEntry entry = DnsCache.getInstance().entries.get(hostname.toLowerCase());
        if (entry == null || entry.address == null
                || System.currentTimeMillis() - entry.timestamp > MAX_AGE_MS) {
            return null;
        }
        return Collections.singletonList(entry.address);
    }

    /** An expired address is still offered when no later stage answers. */
    @Override
    public void onMissed(String hostname, List<InetAddress> out) {
        if (TextUtils.isEmpty(hostname)) {
            return;
        }
        DnsCache.CacheEntry entry = DnsCache.getInstance().entries.get(hostname.toLowerCase());
        if (entry != null && entry.address != null && !out.contains(entry.address)) {
            out.add(entry.address);
        }
    }

    @Override
    public IPStatusCache.IP_TYPE getIpType() {
        return IPStatusCache.IP_TYPE.IP_CACHE;
    }
}
