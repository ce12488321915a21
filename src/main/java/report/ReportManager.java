package report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.stream2.StreamConfig;

/**
 * Remembers how the user entered the current page (enter type and source) and reports each scene
 * the app reaches together with them. A live room's session keeps its own instance as the cache
 * of the streams it pulls: entries (also read as records) holds them, find looks one up by its
 * room id or play url, or by its stream name, and releaseStream drops it.
 */
public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    public final List<StreamConfig> entries;

    public final List<StreamConfig> records;

    public ReportManager() {
        this(0);
    }

    public ReportManager(int capacity) {
        entries = new ArrayList<>(capacity);
        records = entries;
    }

    public int enterType;

    public int source;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public StreamConfig find(String key, String name) {
        synchronized (entries) {
            for (StreamConfig config : entries) {
                if (!TextUtils.isEmpty(key) && (key.equals(config.url) || key.equals(config.token))) {
                    return config;
                }
                if (!TextUtils.isEmpty(name) && name.equals(config.name)) {
                    return config;
                }
            }
        }
        return null;
    }

    public StreamConfig findRecord(String key, String name) {
        return find(key, name);
    }

    public void releaseStream(String key, String name) {
        synchronized (entries) {
            StreamConfig config = find(key, name);
            if (config != null) {
                entries.remove(config);
            }
        }
    }

    public void report(int scene) {
        EventReport.create("scene")
                .put("scene", scene)
                .put("enterType", enterType)
                .put("source", source)
                .send();
    }
}
