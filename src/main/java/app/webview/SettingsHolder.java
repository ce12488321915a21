package app.webview;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;

/** The settings every RoundWebView applies before it loads a page. */
public class SettingsHolder {

    /** Pages loaded with this scheme may not read other files. */
    public static final String restrictedScheme = "file";

    public final Options options = new Options();

    public static SettingsHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** The host of the url, or null when it has none. */
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** The key the settings of the url's page are kept under: its host. */
    public static String matchKey(String url) {
        return extractHost(url);
    }

    public static class Options {
        public int cacheMode = WebSettings.LOAD_DEFAULT;
        public boolean supportZoom = false;
        public boolean builtInZoomControls = false;
        public boolean useWideViewPort = true;
        public boolean overviewMode = true;
        public WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
    }

    private static class InstanceHolder {
        private static final SettingsHolder INSTANCE = new SettingsHolder();
    }
}
