package com.beldetia.common.apisex;

import android.os.SystemClock;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the entry kept in the cache file into the repository's cache at version 2. The elapsed
 * start is rebuilt from the wall-clock start, so the entry keeps its remaining lifetime.
 */
public class DiskLoadTask implements Runnable {
    public final EntryRepository repository;

    public DiskLoadTask(EntryRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
        CacheDirectory storage = repository.storage;
        storage.assertNotMainThread();
        String text = null;
        storage.lock.readLock().lock();
        try {
            File file = new File(storage.getCacheFilePath());
            if (file.isFile()) {
                try (FileInputStream in = new FileInputStream(file)) {
                    byte[] data = new byte[(int) file.length()];
                    int read = 0;
                    while (read < data.length) {
                        int n = in.read(data, read, data.length - read);
                        if (n < 0) break;
                        read += n;
                    }
                    text = new String(data, 0, read, StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            storage.lock.readLock().unlock();
        }
        if (text == null || text.isEmpty()) return;
        try {
            JSONObject json = new JSONObject(text);
            long startTime = json.optLong("startTime");
            long startElapsed = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - startTime);
            repository.cache.update(SignatureEntry.fromJson(startTime, startElapsed, json), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
