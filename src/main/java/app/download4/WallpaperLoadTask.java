/*
 * Handles one requested wallpaper URL on whatever thread runs it. It compares the URL with the one
 * stored in preferences by the previous run. If they differ, it reports the change and wipes the
 * owner's cache directory through clearTask. It then always queues a silent, resumable,
 * overwriting download into ImageCache.getCacheRoot(), with owner.loadListener receiving its
 * events. Finally it stores the URL for the next comparison.
 */
package app.download4;

import android.text.TextUtils;

import app.core.MainApplication;
import app.download2.CacheManager;
import app.download2.EventRecord;
import app.support2.Preferences;

import java.nio.charset.StandardCharsets;

public class WallpaperLoadTask implements Runnable {
    public final ImageCache owner;
    public final String url;

    public WallpaperLoadTask(ImageCache imageCache, String url) {
        this.owner = imageCache;
        this.url = url;
    }

    @Override
    public void run() {
        Preferences preferences = Preferences.getInstance(MainApplication.instance);
        String urlKey = Preferences.KEY_LAST_IMAGE_URL;
        String lastUrl = preferences.getString(urlKey, "");
        // TextUtils.equals treats two nulls as equal. On the first run lastUrl falls back to the
        // default given above, so a different url counts as changed.
        if (!TextUtils.equals(this.url, lastUrl)) {
            // The URL differs from the last stored one: report it and clear the old cache.
            byte[] tagBytes = {106, 66, 85, 83, 74, 90, 120, 86, 105, 64, 92, 65, 92, 92, 77, 87, 75};
            byte[] tagKey = {57, 50};
            // Each byte is XORed with the key byte at index k, which cycles 0,1,0,1 because k
            // resets once it reaches the key length. Every byte-array loop in these files follows
            // this pattern.
            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                if (k >= tagKey.length) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = {-102, -115, -110, -115, -118, -115, -34, -115, -122, -104, -105, -102, -101, -56,
                    -104, -127, -110, -115, -46, -56, -110, -119, -115, -100, -70, -121, -119, -122, -110, -121, -97,
                    -116, -85, -102, -110, -56, -61, -56};
            byte[] messageKey = {-2, -24};
            for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            androidx.browser.trusted.e_2.b(builder, new String(messageBytes, StandardCharsets.UTF_8), lastUrl, tag);
            // This runs synchronously on this thread and before the enqueue below, so the wipe has
            // returned before the new download is requested.
            owner.clearTask.run();
        }
        EventRecord.Builder recordBuilder = new EventRecord.Builder(this.url);
        recordBuilder.source = true;
        recordBuilder.silent = true;
        recordBuilder.retry = true;
        // The target is the same directory that clearTask deletes, so a changed URL replaces the
        // earlier file instead of adding to it.
        recordBuilder.path = ImageCache.getCacheRoot();
        byte[] nameBytes = {72, -46, 87, -61, 72, -54, 105, -57, 72};
        byte[] nameKey = {59, -94};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        recordBuilder.message = new String(nameBytes, StandardCharsets.UTF_8);
        recordBuilder.priority = 1;
        EventRecord record = new EventRecord(recordBuilder);
        CacheManager.Holder.INSTANCE.sendRequestWithListener(record, owner.loadListener);
        // This is written only after the enqueue call returns. If anything above throws, the old
        // URL stays stored, and the next run compares against it again.
        Preferences.getInstance(MainApplication.instance).putString(urlKey, this.url);
    }
}
