package app.cache.store;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.checkin2.VersionInfo;
import app.core3.AppManager;
import app.support2.Preferences;

/**
 * Keeps the last check-in configuration that the server sent in the app's preferences and reads
 * the record of each check-in day back from it.
 */
public class RecordStore {
    public static final String className = RecordStore.class.getSimpleName();
    public static final String cacheKey = "check_in_record_cache";

    public static void save(JSONObject json) {
        Preferences.getInstance(AppManager.application).putString(cacheKey, json == null ? "" : json.toString());
    }

    public static boolean hasData() {
        return !TextUtils.isEmpty(Preferences.getInstance(AppManager.application).getString(cacheKey, ""));
    }

    /** The records of the stored configuration, one per day; empty when it can't be read. */
    public static List<VersionInfo> parseList(String text) {
        List<VersionInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        try {
            JSONArray array = new JSONObject(text).optJSONArray("list");
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                VersionInfo info = new VersionInfo();
                info.major = item.optInt("day");
                info.minor = item.optInt("type");
                info.raw = item.optString("content", info.raw);
                info.label = item.optString("title", info.label);
                info.url = item.optString("url");
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The record stored for the given check-in day, or null. */
    public static VersionInfo findForDay(int day) {
        List<VersionInfo> list = parseList(Preferences.getInstance(AppManager.application).getString(cacheKey, ""));
        for (VersionInfo info : list) {
            if (info.major > 0 && info.major == day) {
                return info;
            }
        }
        return null;
    }
}
