package com.beldetia.common.apisex;

import app.async.AsyncExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Hears the scheduler's results: a new entry goes into the cache (version 3, so that a disk load
 * finishing later can't replace it), is written to the cache file off the main thread, and every
 * listener of the repository is told.
 */
public class NotifyingListener implements ResultCallback {
    public final EntryRepository repository;

    public NotifyingListener(EntryRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResult(String requestId, boolean success, SignatureEntry entry) {
        if (success && entry != null && repository.cache.update(entry, 3)) {
            AsyncExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    save(entry);
                }
            });
        }
        List<ResultCallback> listeners = repository.listeners;
        if (listeners == null) return;
        for (ResultCallback listener : new ArrayList<>(listeners)) {
            listener.onResult(requestId, success, entry);
        }
    }

    public final void save(SignatureEntry entry) {
        CacheDirectory storage = repository.storage;
        storage.assertNotMainThread();
        storage.lock.writeLock().lock();
        try (FileOutputStream out = new FileOutputStream(new File(storage.getCacheFilePath()))) {
            out.write(entry.toJson().toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            storage.lock.writeLock().unlock();
        }
    }
}
