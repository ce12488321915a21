/*
 * Resolves hostnames for an HTTP client through the q_2 interface. Names matching
 * IpPatterns.pattern go straight to InetAddress.getAllByName. Other names go to a resolver chain
 * headed by lookupChain, linked LocalCacheResolver, SystemDnsResolver, GoogleHttpResolver through
 * their next fields, which gets a list to fill. If the chain returns null, the method clears the
 * IP status cache and evicts the host from DnsCache. It then throws UnknownHostException when the
 * list is empty, or sends a metrics report (only if a ServiceGuard listener is set) and returns
 * the list.
 */
package app.dns;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.dns2.GoogleHttpResolver;
import app.dns2.LocalCacheResolver;
import app.dns2.ResolverChain;
import app.dns2.SystemDnsResolver;
import app.guard.ServiceGuard;
import app.report.ReportStrings;
import app.session.UserManager;
import app.startup2.ConfigProvider;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.beldetia.network.dns.IPStatusCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import http.client.q_2;

public class DnsResolver implements q_2 {
    public static DnsResolver instance = null;

    public ResolverChain lookupChain = null;


    public DnsResolver() {

        // Fixes the lookup order: lookupChain is the head, and each resolver's next field names
        // the one linked after it.
        lookupChain = new LocalCacheResolver();
        ResolverChain resolver2 = new SystemDnsResolver();
        lookupChain.next = resolver2;

        ResolverChain next = new GoogleHttpResolver();
        resolver2.next = next;

    }

    @Override
    public List<InetAddress> a(String hostname) throws UnknownHostException {
        // Kept apart from hostname so the report can send an empty string for an empty name
        // without touching the value used for lookups.
        String reportedHost = hostname;
        Pattern ipPattern = IpPatterns.pattern;
        // Empty names skip this branch and go through the chain.
        if (!TextUtils.isEmpty(hostname) && IpPatterns.pattern.matcher(hostname).matches()) {

            StringBuilder builder = new StringBuilder();
            // XOR-decodes the log prefix
            byte[] encoded = {};
            byte[] mask = {107, 60};
            int i = 0;
            int j = 0;
            while (i < 53) {
                if (j >= 2) {
                    j = 0;
                }
                encoded[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ServiceGuard.notifyListener(builder.append(new String(encoded, charset)).append(hostname).toString());

            // For a literal address getAllByName only checks the format and sends no DNS query.
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }

        List<InetAddress> out = new ArrayList<InetAddress>();
        // out is handed to the chain; a non-null result is returned as is, while on null out is
        // checked below and returned if it has entries.
        List<InetAddress> result = lookupChain.resolve(hostname, out);

        if (result != null) {
            return result;
        }

        byte[] failureEncoded = {};
        XorCodec codec = CryptoTables.codec;
        ServiceGuard.notifyListener(codec.decode(failureEncoded, new byte[]{}) + hostname);
        // Clears every cached IP status, not only this host's, before the host is evicted from
        // DnsCache.
        IPStatusCache.getInstance().cache.clear();

        DnsCache.getInstance().evict(hostname);
        // With no addresses collected the lookup fails with a decoded message followed by the
        // hostname.
        if (out.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            String message = TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, hostname);
            throw new UnknownHostException(message);
        }
        ServiceGuard.notifyListener(codec.decode(new byte[]{}, new byte[]{}) + hostname);
        // The report is built only while a ServiceGuard listener is registered; without one the
        // collected list is returned unreported.
        if (ServiceGuard.listener != null) {
            // Each guard check becomes 1 or 0 so it can go into the report as an Integer.
            int checkSecond = ServiceGuard.checkSecond() ? 1 : 0;
            int checkThird = ServiceGuard.checkThird() ? 1 : 0;
            int checkFourth = ServiceGuard.checkFourth() ? 1 : 0;
            int checkFirst = ServiceGuard.checkFirst() ? 1 : 0;
            ServiceGuard.Listener retryListener = ServiceGuard.listener;
            // The listener is read again here; if it is null at this read the defaults of 5
            // retries and a 600 timeout are used, otherwise ConfigProvider supplies them.
            int retryCount = retryListener == null ? 5 : ((ConfigProvider) retryListener).getRetryCount();
            ServiceGuard.Listener timeoutListener = ServiceGuard.listener;
            long timeout = timeoutListener == null ? 600L : ((ConfigProvider) timeoutListener).getTimeout();
            XorCodec keyCodec = ReportStrings.codec;
            MetricsReporter reporter = MetricsReporter.create(keyCodec.decode(new byte[]{}, new byte[]{}));
            String tokenKey = keyCodec.decode(new byte[]{}, new byte[]{});
            String token = UserManager.instance.getToken();
            // A null token is reported as an empty string.
            reporter.putParam(tokenKey, token == null ? "" : token);
            String hostKey = keyCodec.decode(new byte[]{}, new byte[]{});
            if (TextUtils.isEmpty(hostname)) {
                reportedHost = "";
            }
            reporter.putParam(hostKey, reportedHost == null ? "" : reportedHost);
            String secondKey = keyCodec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(secondKey, Integer.valueOf(checkSecond));
            String thirdKey = keyCodec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(thirdKey, Integer.valueOf(checkThird));
            String fourthKey = keyCodec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(fourthKey, Integer.valueOf(checkFourth));
            String zeroKey = keyCodec.decode(new byte[]{}, new byte[]{});
            // This parameter is reported as 0 on every call.
            reporter.params.put(zeroKey, Integer.valueOf(0));
            String firstKey = keyCodec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(firstKey, Integer.valueOf(checkFirst));
            String retryKey = keyCodec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(retryKey, Integer.valueOf(retryCount));
            String timeoutKey = keyCodec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(timeoutKey, Long.valueOf(timeout));
            reporter.send();
        }
        // Returns the addresses the chain collected even though it gave no final result.
        return out;
    }
}
