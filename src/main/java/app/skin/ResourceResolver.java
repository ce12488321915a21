package app.skin;

import android.text.TextUtils;

import app.data2.ResultData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The skins the app holds, by scene key, and the resources that a skin names: a skin lists its
 * values as entries, and a view asks for the entry under the name its attributes give.
 */
public class ResourceResolver {
    private static final ResourceResolver instance = new ResourceResolver();

    public final Map<String, ResultData> skins = new ConcurrentHashMap<>();

    public static ResourceResolver getInstance() {
        return instance;
    }

    public ResultData getSkinData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return skins.get(key);
    }

    /** The value the skin gives under name, or "" when the skin has none. */
    public String resolveUrl(String key, ResultData data, String name) {
        ResultData skin = data != null ? data : getSkinData(key);
        if (skin == null || TextUtils.isEmpty(name)) {
            return "";
        }
        List<ResultData.StyleEntry> entries = skin.tags;
        if (entries != null) {
            for (ResultData.StyleEntry entry : entries) {
                if (TextUtils.equals(name, entry.key) && entry.value != null) {
                    return entry.value.toString();
                }
            }
        }
        return "";
    }
}
