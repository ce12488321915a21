/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** The SDK's cache of files read whole into memory, in the same folder as the file cache. */
public class s_2 {

    private final r_2 files = new r_2();

    public File a(String fileName, Context context) {
        return files.a(fileName, context);
    }

    public String a(Context context, String url, String prefix, List<String> prefixes, boolean shouldBeCached,
                    com.applovin.impl.sdk.d.e_2 stats) {
        return files.a(context, url, prefix, prefixes, shouldBeCached, stats);
    }

    public boolean a(File file, String url, List<String> prefixes, com.applovin.impl.sdk.d.e_2 stats) {
        return files.a(file, url, prefixes, stats);
    }

    /** The cached file's bytes, or null. */
    public ByteArrayOutputStream a(File file) {
        return r_2.read(file);
    }

    /** The remote file's bytes: none, since no ad server is reached. */
    public ByteArrayOutputStream a(String url, List<String> prefixes, boolean useCaches, com.applovin.impl.sdk.d.e_2 stats) {
        return null;
    }

    /** Writes the bytes into the file. */
    public void a(ByteArrayOutputStream bytes, File file) {
        if (bytes == null || file == null) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (IOException ignored) {
        }
    }
}
