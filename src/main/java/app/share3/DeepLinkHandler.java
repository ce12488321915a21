/*
 * Checks incoming deep-link URIs and turns them into navigation targets. isAllowed compares the
 * scheme with a constant, the host with a value read from the app's manifest meta-data under
 * hostKey, and the path with two allowed paths. resolve then maps either of those paths to a
 * WebLinkTarget code plus a case id taken from the query. A shared instance lives in
 * InstanceHolder and is built when that holder class is first used.
 */
package app.share3;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.chat3.PaintFactory;
import app.core3.AppManager;
import app.navigation2.NavigationTarget;
import app.navigation2.WebLinkTarget;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DeepLinkHandler {

    /**
     * Filled in the constructor with exactly queryPath and encodedPath. isAllowed accepts only
     * URIs whose path is in this list.
     */
    public List<String> allowedPaths;
    public Uri uri = null;

    public static final String tag = "DeepLinkHandler";
    public static final String scheme = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String hostKey = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String pathPrefix = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});

    public static final String queryPath  = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    public static final String encodedPath  = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE the first time InstanceHolder is
     * touched, and class initialization makes that thread-safe without explicit locking.
     */
    public static final class InstanceHolder {
        public static final DeepLinkHandler INSTANCE = new DeepLinkHandler((PaintFactory)null);
    }

    /**
     * The PaintFactory argument is not used.
     */
    public DeepLinkHandler(PaintFactory r) {
        allowedPaths = new ArrayList();
        allowedPaths.add(queryPath);
        allowedPaths.add(encodedPath);
    }

    /**
     * Returns a pair of target and case id. When the path matches neither allowed path, or the
     * parameter is empty, the target gets code -1 and the id is null. A plain query value gives
     * code 5, and a Base64 value gives code 7.
     */
    public final Pair<NavigationTarget, Object> resolve(Uri uri) {
        String caseId = null;
        final String path = uri.getPath();
        int r3 = -1;
        if (queryPath.equals(path)) {
            byte[] name = {};
            byte[] key = {-127, -42};
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                name[i] ^= key[k];
            }
            String value = uri.getQueryParameter(new String(name, StandardCharsets.UTF_8));
            if (!TextUtils.isEmpty(value)) {
                caseId = value;
                r3 = 5;
            }
        } else if (encodedPath.equals(path)) {
            byte[] name = {};
            byte[] key = {108, -92};
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                name[i] ^= key[k];
            }
            String raw = uri.getQueryParameter(new String(name, StandardCharsets.UTF_8));
            String decodedValue = null;
            try {
                // Flag 0 is Base64.DEFAULT. A null or malformed parameter throws, the exception is
                // swallowed, and decodedValue stays null, so the code remains -1.
                byte[] decoded = Base64.decode(raw, 0);
                decodedValue = new String(decoded, StandardCharsets.UTF_8);
            } catch (Exception ignored) {
                decodedValue = null;
            }
            if (!TextUtils.isEmpty(decodedValue)) {
                caseId = decodedValue;
                r3 = 7;
            }
        }
        return Pair.create(new WebLinkTarget(r3), caseId);
    }

    /**
     * Every check must pass, and the first mismatch returns false.
     */
    public boolean isAllowed(@NonNull Uri uri) {
        String scheme_uri = uri.getScheme();
        // The scheme is compared ignoring case, while the host and path checks below are exact.
        if(!scheme.equalsIgnoreCase(scheme_uri)) {
            return false;
        }
        String pkg = AppManager.application.getPackageName();
        String host_uri = null;
        // A missing package, a null metaData bundle or a missing key all leave host_uri null or
        // empty, which rejects the URI.
        try {
            ApplicationInfo info = AppManager.application.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            String host = info.metaData.getString(hostKey);
            host_uri = host;
        } catch (Exception e) {
        }
        if(TextUtils.isEmpty(host_uri)) {
            return false;
        }
        if(!host_uri.equals(uri.getHost())) {
            return false;
        }
        if(!allowedPaths.contains(uri.getPath())) {
            return false;
        }
        return true;
    }

}
