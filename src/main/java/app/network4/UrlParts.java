/*
 * Splits a URL string into protocol, host, path and query when constructed; any exception from
 * parsing is swallowed and leaves the unset fields null. It tries java.net.URL first. If that
 * rejects the string, it takes the protocol from the text and splits the rest by hand. This class
 * does not fill params.
 */
package app.network4;

import android.text.TextUtils;

import app.cos.net.CosClient;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class UrlParts {
    public String protocol;
    public String host;
    public String path;
    public String query;
    public HashMap<String, String> params;
    public String url;

    public UrlParts(String url) {
        this.url = url;
        try {
            parse();
        } catch (Exception e) {
        }

    }

    /**
     * Returns early on an empty url, or when no protocol could be found, leaving the other fields
     * null.
     */
    public final void parse() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        URL urlUrl = null;
        try {
            urlUrl = new URL(url);
            protocol = urlUrl.getProtocol();
            host = urlUrl.getHost();
        } catch (Exception any) {
            // When URL rejects the string, the text before the first separator becomes the
            // protocol. The check i > 0 ignores a separator at the very start. host is cleared so
            // that the manual branch below runs.
            int i = url.indexOf(xorDecode(new byte[]{}, new byte[]{124, -45}));
            if (i > 0) {
                protocol = url.substring(0, i);
            }
            host = null;
        }
        if (TextUtils.isEmpty(protocol)) {
            return;
        }
        if (host != null && host.length() != 0) {
            // urlUrl is non-null only when URL parsed the string, so path and query come straight
            // from it.
            if (urlUrl != null) {

                int port = urlUrl.getPort();
                path = urlUrl.getPath();
                query = urlUrl.getQuery();

                if (url.contains(xorDecode(new byte[]{77}, new byte[]{110, 83}))) {
                    String substring = url.substring(url.lastIndexOf(xorDecode(new byte[]{24}, new byte[]{59, -115})) + 1);
                }
            }
        } else {
            // Manual branch: removes the protocol and a separator. Then the host is the part
            // before the first '/' (47), and what follows feeds the path and query steps.
            String s = url.replace(protocol, "");
            s = s.replace(CosClient.decoderK.decode(new byte[]{}, new byte[]{-127, 66}), "");
            if (s.contains(CosClient.decoderK.decode(new byte[]{-55}, new byte[]{-26, -3}))) {
                String[] split = s.substring(0, s.indexOf(47)).split(CosClient.decoderK.decode(new byte[]{8}, new byte[]{}));
                if (split == null || split.length == 0) {
                    return;
                }
                host = split[0];
                if (split.length > 1) {
                    int integer = Integer.valueOf(split[1]).intValue();
                }
                s = s.substring(s.indexOf(47));
            }
            if (s.contains(CosClient.decoderK.decode(new byte[]{15}, new byte[]{48, 111}))) {
                // 63 is '?', so the path ends at the first question mark and s keeps only what
                // follows it.
                path = s.substring(0, s.indexOf(63));
                s = s.substring(s.indexOf(63) + 1);
            }
            if (s.contains(CosClient.decoderK.decode(new byte[]{122}, new byte[]{}))) {
                // 35 is '#', so the query stops at the fragment marker. Without one, the whole
                // remainder becomes the query.
                query = s.substring(0, s.indexOf(35));
                s.substring(s.indexOf(35) + 1);
            } else {
                query = s;
            }
        }

    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int j = 0;
        // The key index wraps at the key length. For example, five data bytes with a two-byte key
        // use key bytes 0, 1, 0, 1, 0.
        for (int i = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
