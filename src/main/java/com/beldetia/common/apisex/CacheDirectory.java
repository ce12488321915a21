/*
 * Builds the path of one cache file inside a storage directory and rejects calls made on the main
 * thread. Both names are set once in the static initializer before any instance exists, so
 * getCacheFilePath always sees them filled in. The public read-write lock is there for callers to
 * coordinate access to that file.
 */
package com.beldetia.common.apisex;

import android.os.Looper;

import storage.StorageUtils;
import app.text.TextBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CacheDirectory {
    public static final String cacheDirName;
    public static final String cacheFileName;
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    
    public final String getCacheFilePath() {
        String cacheDir = StorageUtils.getDirectory(cacheDirName, true, false).getAbsolutePath();
        return TextBuilder.newBuilderWith(cacheDir).append(File.separator).append(cacheFileName).toString();
    }

    /**
     * Compares the calling thread's Looper with the main Looper; a thread with no Looper gets null
     * here and so passes.
     */
    public final void assertNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException(decode(new byte[] {}, new byte[]{67, -12}));
    }

    // Decodes the directory and file names
    static {

        byte[] dirNameBytes = {};
        byte[] cacheDirKey = {-65, -12};
        cacheDirName = decode(dirNameBytes, cacheDirKey);

        byte[] fileNameBytes = {};
        byte[] fileNameKey = {2, -6};
        cacheFileName = decode(fileNameBytes, fileNameKey);
    }

    // XOR-decodes an obfuscated string in place
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // The key repeats cyclically: with a two-byte key, data index 2 uses key index 0
            // again; the passed array itself is overwritten.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
