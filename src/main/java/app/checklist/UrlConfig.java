package app.checklist;

import java.util.ArrayList;
import java.util.List;

import android.net.Uri;
import android.text.TextUtils;

import app.core3.AppManager;
import app.support2.Preferences;

/**
 * The server addresses the app talks to. Each one is a setting, so that a build can be pointed at
 * any server; an address that is not set falls back to the base url.
 */
public class UrlConfig {
    public static final String DEFAULT_BASE_URL = "http://localhost/";

    // Setting keys of the addresses.
    public static final String urlKey = "url_config_url";
    public static final String hostKey = "url_config_host";
    public static final String debugKey = "url_config_debug";
    public static final String pathKey = "url_config_path";
    public static final String keyTypeB = "url_config_release_prefix";
    public static final String releaseHost = "url_config_release_host";
    public static final String baseUrlKey = "url_config_base_url";
    public static final String testBaseUrlKey = "url_config_test_base_url";
    public static final String sandboxUrlKey = "url_config_sandbox_url";
    public static final String serverUrlKey = "url_config_server_url";
    public static final String linkUrlKey = "url_config_link_url";
    public static final String webBaseUrlKey = "url_config_web_base_url";
    public static final String youTubeBaseUrlKey = "url_config_youtube_base_url";
    public static final String gameCenterKey = "url_config_game_center";

    public static final String baseUrl;
    public static final String testBaseUrl;
    public static final String sandboxUrl;
    public static final String sandboxPrefix;
    public static final String serverUrl;
    public static final String GAME_CENTER;
    /**
     * Host of the default server: urls on it are rewritten to the server in use.
     */
    public static final String hostMarker;

    static {
        baseUrl = readSetting(baseUrlKey, DEFAULT_BASE_URL);
        testBaseUrl = readSetting(testBaseUrlKey, baseUrl);
        sandboxUrl = readSetting(sandboxUrlKey, baseUrl);
        sandboxPrefix = sandboxUrl;
        serverUrl = readSetting(serverUrlKey, baseUrl);
        GAME_CENTER = readSetting(gameCenterKey, baseUrl);
        String host = Uri.parse(DEFAULT_BASE_URL).getHost();
        hostMarker = host == null ? DEFAULT_BASE_URL : host;
    }

    private static String readSetting(String key, String defValue) {
        if (AppManager.application == null) {
            return defValue;
        }
        String value = Preferences.getInstance(AppManager.application).getString(key, defValue);
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    /**
     * The value of an address setting, empty when it is not set.
     */
    public static String getUrl(String key) {
        return readSetting(key, "");
    }

    public static String getUrl() {
        return getBaseUrl();
    }

    public static String getBaseUrl() {
        return readSetting(baseUrlKey, baseUrl);
    }

    /**
     * The hosts of the servers in use, each once: the check list may replace any of them.
     */
    public static List<String> getUrls() {
        List<String> hosts = new ArrayList<>();
        for (String url : new String[]{getBaseUrl(), serverUrl, sandboxUrl, GAME_CENTER}) {
            String host = Uri.parse(url).getHost();
            if (host != null && !hosts.contains(host)) {
                hosts.add(host);
            }
        }
        return hosts;
    }

    public static String getPrefix() {
        return getBaseUrl();
    }

    public static String getDebugBaseUrl() {
        return readSetting(testBaseUrlKey, getBaseUrl());
    }

    public static String getLinkUrl() {
        return readSetting(linkUrlKey, getBaseUrl());
    }

    public static String getWebBaseUrl() {
        return readSetting(webBaseUrlKey, getBaseUrl());
    }

    public static String getYouTubeBaseUrl() {
        return readSetting(youTubeBaseUrlKey, getBaseUrl());
    }

    /**
     * Scheme and host of the base url, ending in a slash.
     */
    public static String getHost() {
        Uri uri = Uri.parse(getBaseUrl());
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            return getBaseUrl();
        }
        return uri.getScheme() + "://" + uri.getAuthority() + "/";
    }

    /**
     * The host name of the release server.
     */
    public static String getDefaultHost() {
        String host = Uri.parse(getDefaultUrl()).getHost();
        return host == null ? hostMarker : host;
    }

    public static String getDefaultUrl() {
        return buildUrl(releaseHost);
    }

    /**
     * The address stored under the key, or the base url when none is.
     */
    public static String buildUrl(String key) {
        return readSetting(key, getBaseUrl());
    }

    public static String resolveUrl(String key) {
        return buildUrl(key);
    }

    /**
     * An absolute url comes back rewritten to the server in use; anything else is taken for a
     * setting key. Empty when there is nothing to resolve.
     */
    public static String resolve(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.contains("://")) {
            return rewrite(value);
        }
        return getUrl(value);
    }

    /**
     * The url to load for an image: relative paths are put under the base url, absolute ones are
     * rewritten to the server in use.
     */
    public static String getRealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("://")) {
            return rewrite(url);
        }
        if (url.startsWith("/")) {
            String base = getHost();
            return base.substring(0, base.length() - 1) + url;
        }
        return url;
    }

    /**
     * Moves a url on the default server's host to the server in use.
     */
    public static String rewrite(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !host.equals(hostMarker)) {
            return url;
        }
        Uri target = Uri.parse(getBaseUrl());
        if (target.getScheme() == null || target.getAuthority() == null || hostMarker.equals(target.getHost())) {
            return url;
        }
        return uri.buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority()).build().toString();
    }
}
