package app.checklist;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps resource addresses onto the hosts the network check chose: a URL whose host has a
 * replacement in hostMap is loaded from that host instead.
 */
public final class ResourceFactory {
    public static final Map<String, String> hostMap = new ConcurrentHashMap<>();

    private ResourceFactory() {
    }

    public static String mapUrl(String url) {
        if (TextUtils.isEmpty(url) || hostMap.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String replacement = host == null ? null : hostMap.get(host);
        if (TextUtils.isEmpty(replacement)) {
            return url;
        }
        return uri.buildUpon().encodedAuthority(replacement).build().toString();
    }
}
