/*
 * Compiles the regular expression DnsResolver uses to decide which hostnames skip the resolver
 * chain and go straight to InetAddress. The pattern source comes from a byte array decoded with a
 * two-byte XOR mask as UTF-8.
 */
package app.dns;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class IpPatterns {
    public static Pattern pattern;

    static {
        // XOR-decodes the pattern source
        byte[] encoded = {};
        byte[] mask = {72, -35};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // An invalid regex source makes Pattern.compile throw here, and class initialization
        // fails.
        pattern = Pattern.compile(new String(encoded, charset));
    }
}
