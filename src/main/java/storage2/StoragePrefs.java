/*
 * Process-wide static holder for a shared preferences handle and a last-sync timestamp.
 */
package storage2;

import android.content.SharedPreferences;

public class StoragePrefs {
    public static long lastSyncTime;
    public static SharedPreferences prefs;
}
