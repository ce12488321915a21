package com.beldetia.download;

import app.download.DownloadCallback;
import app.download2.CacheManager;
import app.download2.EventRecord;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the app's sound files through CacheManager into a folder of their own and remembers, per
 * URL, whether its download has finished.
 */
public final class Mp3DownloadMgr {
    /** Sub folder of the cache that holds the sound files. */
    private static final String SUB_DIR = "mp3";

    public static final Mp3DownloadMgr instance = new Mp3DownloadMgr();

    private static final Map<String, Boolean> statuses = new ConcurrentHashMap<>();

    /** Records whether the download of the URL has finished. */
    public static void updateStatus(String url, boolean downloaded) {
        statuses.put(url, downloaded);
    }

    /** The local file that the URL is (or will be) downloaded to. */
    public File getFile(String url) {
        return new File(CacheManager.Holder.INSTANCE.buildFilePath(url, SUB_DIR, false));
    }

    public boolean isDownloaded(String url) {
        if (Boolean.TRUE.equals(statuses.get(url))) {
            return true;
        }
        return CacheManager.Holder.INSTANCE.isFileNonEmpty(getFile(url).getAbsolutePath());
    }

    /** Requests the URL's download; DownloadCallback marks it downloaded once it is done. */
    public void download(String url) {
        EventRecord.Builder builder = new EventRecord.Builder(url);
        builder.message = SUB_DIR;
        builder.host = getFile(url).getAbsolutePath();
        CacheManager.Holder.INSTANCE.sendRequestWithListener(new EventRecord(builder), new DownloadCallback(url));
    }
}
