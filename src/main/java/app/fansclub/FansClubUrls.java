package app.fansclub;

import android.net.Uri;

import app.checklist.UrlConfig;

/**
 * Addresses of the fans club pages. The page's address is a setting like the others of
 * UrlConfig; the user's id goes last in its path.
 */
public class FansClubUrls {
    public static final String fansClubUrlKey = "url_config_fans_club_url";

    public static String forUser(String userId) {
        Uri.Builder builder = Uri.parse(UrlConfig.buildUrl(fansClubUrlKey)).buildUpon();
        if (userId != null) {
            builder.appendPath(userId);
        }
        return builder.build().toString();
    }
}
