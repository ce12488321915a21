package app.webview;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.text.FileUtils;

/** Keeps the timings of each page the web view loads, by its address without query. */
public class PageMetrics {
    /** The address of an empty page, which is never tracked. */
    public static final String sentinel = "about:blank";

    public final Map<String, PageEntry> entries = new ConcurrentHashMap<>();

    public static String keyOf(String url) {
        return TextUtils.isEmpty(url) ? null : FileUtils.sanitizeUri(url);
    }

    public void startTracking(String url) {
        String key = keyOf(url);
        if (key == null || url.contentEquals(sentinel)) {
            return;
        }
        PageEntry record = new PageEntry();
        record.source = url;
        record.beginTime = SystemClock.elapsedRealtime();
        entries.put(key, record);
    }

    public void recordTiming(String url, int stage, String extra) {
        String key = keyOf(url);
        PageEntry record = key == null ? null : entries.get(key);
        if (record == null) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - record.beginTime;
        record.state = stage;
        switch (stage) {
            case 1:
                record.connectTime = elapsed;
                break;
            case 2:
                record.loadTime = elapsed;
                break;
            case 3:
                record.retryCount++;
                record.address = extra;
                break;
            case 5:
            case 6:
                record.finishTime = elapsed;
                record.costTime = elapsed;
                record.totalTime = elapsed;
                break;
            default:
                break;
        }
    }

    public void onPageFinished(String url, int errorCode, String message) {
        String key = keyOf(url);
        PageEntry record = key == null ? null : entries.get(key);
        if (record == null) {
            return;
        }
        record.failed = true;
        record.errorCode = errorCode;
        record.extra = message;
    }
}
