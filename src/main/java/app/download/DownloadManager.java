package app.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The downloads of the app, each under its key. */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public final Map<String, DownloadEntry> entries = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }
}
