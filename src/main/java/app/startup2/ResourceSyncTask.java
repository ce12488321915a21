package app.startup2;

import app.download2.CacheManager;

/**
 * Writes the downloaded-resource records that CacheManager still holds in memory to its storage.
 */
public class ResourceSyncTask implements Runnable {

    @Override
    public void run() {
        CacheManager.getInstance().flushEntries();
    }
}
