/*
 * Holds the permission groups the app asks for and checks whether each is granted, using the
 * application context from AppManager. The group arrays are public and non-final, and the static
 * initializer leaves them empty, so until other code assigns them the checks find nothing missing.
 * On API 33 and above one group applies, otherwise a legacy group. Any error while checking a
 * single permission is reported and treated as granted.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import java.nio.charset.StandardCharsets;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.Strings;

public class PermissionUtils {
    public static String[] decodedStrings;
    public static String[] permissionsBase;
    public static String[] permissionsExtra;
    public static String[] legacyPermissions;
    public static String[] modernPermissions;
    public static String[] permissionsOptional;
    public static String[] permissionsFallback;
    public static final String[] CAMERA_PERMISSIONS = {android.Manifest.permission.CAMERA};
    /** A video call needs the camera and the microphone. */
    public static final String[] CALL_PERMISSIONS = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO};

    static {
        // The decoder fills two strings once, when the class is first loaded.
        String[] decoded = new String[2];
        Strings decoder = ChatUtils.decoderB;
        decoded[0] = decoder.decode(new byte[0], new byte[0]);
        decoded[1] = decoder.decode(new byte[0], new byte[0]);
        decodedStrings = decoded;
        // All groups start empty, and hasMissingPermission over an empty array returns false.
        permissionsBase = new String[]{};
        permissionsExtra = new String[]{};
        legacyPermissions = new String[]{};
        modernPermissions = new String[]{};
        permissionsOptional = new String[]{};
        permissionsFallback = new String[]{};
    }

    public static boolean isPermissionGranted(String permission) {
        try {
            // Requires AppManager.application to be set; if it is not, the error is caught below
            // like any other failure.
            Context context = AppManager.application.getApplicationContext();
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Decode the obfuscated log prefix
            byte[] prefixBytes = {};
            byte[] prefixMask = {23, 15};
            int n = 0;
            int m = 0;
            while (n < prefixBytes.length) {
                if (m >= prefixMask.length) {
                    m = 0;
                }
                prefixBytes[n] ^= prefixMask[m];
                n++;
                m++;
            }
            AppUtils.reportError(2007, 0, new String(prefixBytes, StandardCharsets.UTF_8) + throwable.getMessage());
            // A failure is reported with code 2007 and the exception message, then counted as
            // granted so callers do not treat it as missing.
            return true;
        }
    }

    public static String[] getRequiredPermissions() {
        // API 33 (Android 13) uses its own permission set
        if (Build.VERSION.SDK_INT >= 33) {
            return modernPermissions;
        } else {
            return legacyPermissions;
        }
    }

    public static boolean hasMissingPermission(String[] permissions) {
        // Stops at the first permission that is not granted, so later entries are not checked.
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasMissingPermissionWithFlags(String[] permissions, boolean[] optionalFlags) {
        // Checks permissions in array order and returns true at the first one not granted.
        for (int i = 0; i < permissions.length; i++) {
            if (!isPermissionGranted(permissions[i])) {
                return true;
            }
        }
        return false;
    }
}
