/*
 * Answers two lookups from a Context. getSystemSetting reads one entry of Settings.System,
 * building the entry name at call time by XOR-decoding a byte array. getLauncherLabel resolves the
 * activity that handles a decoded intent action and category, then returns that activity's label.
 * Once a label is resolved it is kept in the static cachedLabel, so later calls skip the
 * PackageManager query. When the resolved package equals a decoded package name, an empty string
 * is returned and nothing is cached.
 */
package app.support2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

/**
 * Application information.
 */
public class AppInfo {

    /**
     * Set only by getLauncherLabel after a successful lookup; while it is null, every call repeats
     * the resolve.
     */
    public static String cachedLabel;

    public static String getSystemSetting(Context context) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            byte[] encData = {};
            byte[] keyPart = {-94, 20};
            // XORs each byte with keyPart and resets the key index k to 0 every two bytes, so byte
            // i uses keyPart[i % 2].
            for (int i = 0, k = 0; i < encData.length; i++, k++) {
                if (k >= keyPart.length) {
                    k = 0;
                }
                encData[i] ^= keyPart[k];
            }
            String decodedKey = new String(encData, StandardCharsets.UTF_8);
            return Settings.System.getString(contentResolver, decodedKey);
        } catch (Exception ex) {
            return "";
        }
    }

    public static String getLauncherLabel(Context context) {
        // Stays null when the context, the package manager, the resolve result or its activity
        // package is missing.
        String result = null;
        if (AppInfo.cachedLabel != null) {
            result = AppInfo.cachedLabel ;

        } else if (context == null) {

        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {

            } else {
                Intent queryInt = new Intent(XorCodec.tableN.decode(new byte[]{}, new byte[]{}));
                queryInt.addCategory(XorCodec.tableN.decode(new byte[]{}, new byte[]{}));
                // MATCH_DEFAULT_ONLY limits the match to activities that declare the default
                // category.
                ResolveInfo resInfo = packageManager.resolveActivity(queryInt, PackageManager.MATCH_DEFAULT_ONLY);
                if (resInfo != null) {
                    if (resInfo.activityInfo != null) {
                        if (resInfo.activityInfo.packageName != null) {
                            if (resInfo.activityInfo.packageName.equals(XorCodec.tableN.decode(new byte[]{}, new byte[]{}))) {
                                result = "";
                            } else {
                                AppInfo.cachedLabel = resInfo.activityInfo.loadLabel(packageManager).toString();
                                result = AppInfo.cachedLabel;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
