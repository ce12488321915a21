package app.checkinstore;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.checkin2.VersionInfo;

/**
 * The check-in reminder of each day of the check-in week, by day key (see CheckInUtil.dayKey).
 */
public class CheckInStore {

    public static final Map<String, VersionInfo> entries = new ConcurrentHashMap<>();

    public static boolean isLoaded() {
        return !entries.isEmpty();
    }

    public static VersionInfo find(String dayKey) {
        return TextUtils.isEmpty(dayKey) ? null : entries.get(dayKey);
    }

    public static void put(String dayKey, VersionInfo info) {
        if (!TextUtils.isEmpty(dayKey) && info != null) {
            entries.put(dayKey, info);
        }
    }
}
