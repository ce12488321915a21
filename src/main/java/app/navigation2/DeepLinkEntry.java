/*
 * Wraps a URI as a navigation target whose page number is parsed from the first path segment. The
 * source is always FB_DEEPLINK and the type always INNER. isDeepLink decides whether the URI has
 * the expected shape, and getPage falls back to page 11 whenever it does not.
 */
package app.navigation2;

import android.net.Uri;
import android.text.TextUtils;

import com.beldetia.live.utils.GotoStaticUtil;
import com.beldetia.live.utils.GotoStaticUtil;

import java.util.List;

import app.util.CryptoTables;

public class DeepLinkEntry implements NavigationTarget {

    public static final String SCHEME =
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String HOST =
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String PATH_PREFIX =
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{});

    public Uri uri;

    public DeepLinkEntry(Uri uri) {
        this.uri = uri;
    }

    /**
     * True only for a non-null URI whose scheme and host equal SCHEME and HOST and whose first
     * path segment is non-empty and starts with PATH_PREFIX.
     */
    public static boolean isDeepLink(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (TextUtils.equals(scheme, SCHEME) &&
                TextUtils.equals(host, HOST)) {
            List<String> segments = uri.getPathSegments();
            if (segments != null && !segments.isEmpty()) {
                String pathPrefix = segments.get(0);
                if (!TextUtils.isEmpty(pathPrefix) &&
                        pathPrefix.startsWith(PATH_PREFIX)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getPage() {
        // Re-checking here keeps a null or non-matching URI from reaching the segment parsing.
        if (!isDeepLink(uri)) {
            return 11;
        }
        List<String> pathSegments = uri.getPathSegments();
        // The page is the rest of the first segment after PATH_PREFIX. For a segment of
        // PATH_PREFIX followed by 23 the page is 23; a non-numeric rest is logged and leaves 11.
        String pageString = pathSegments.get(0).substring(PATH_PREFIX.length());
        int page = 11;
        try {
            page = Integer.parseInt(pageString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.FB_DEEPLINK;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        return GotoStaticUtil.TYPE.INNER;
    }
}
