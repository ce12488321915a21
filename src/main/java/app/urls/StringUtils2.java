package app.urls;

import android.net.Uri;

import java.util.Map;

/** Builds page URLs from a scheme or host part, a path and optional query parameters. */
public class StringUtils2 {

    public static String buildUrl(String base, String path, Map<String, String> params) {
        String url = (base == null ? "" : base) + (path == null ? "" : path);
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
