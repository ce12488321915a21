package app.downloader;

import android.text.TextUtils;

import app.download2.CacheManager;
import app.download2.EventListener;
import app.download2.EventRecord;

/** Fetches animation resources into the download cache; the listener hears how each download goes. */
public class ResourceDownloader {

    public static class Holder {
        public static final ResourceDownloader INSTANCE = new ResourceDownloader();
    }

    public void download(String url, String type, EventListener listener, String tag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EventRecord.Builder builder = new EventRecord.Builder(url);
        builder.level = type;
        builder.message = tag;
        CacheManager.Holder.INSTANCE.sendRequestWithListener(new EventRecord(builder), listener);
    }
}
