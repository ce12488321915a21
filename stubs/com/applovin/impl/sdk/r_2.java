/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The SDK's file cache, a folder in the app's cache. Files that are there are read and written; a
 * file that is not cached is not fetched, since no ad server is reached.
 */
public class r_2 {

    static File folder(Context context) {
        return new File(context.getCacheDir(), "al");
    }

    /** Makes the cache folder. */
    public void a(Context context) {
        folder(context).mkdirs();
    }

    /** Drops the cached files that were left empty. */
    public void b(Context context) {
        File[] files = folder(context).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.length() == 0) file.delete();
        }
    }

    /** The cache file of that name. */
    public File a(String fileName, Context context) {
        if (fileName == null) return null;
        File folder = folder(context);
        folder.mkdirs();
        return new File(folder, fileName);
    }

    /** Whether a file of that name is cached. */
    public boolean b(String fileName, Context context) {
        File file = a(fileName, context);
        return file != null && file.exists();
    }

    /** The name of the url's cached file, or null when it is not cached. */
    public String a(Context context, String url, String prefix, List<String> prefixes, boolean shouldBeCached,
                    com.applovin.impl.sdk.d.e_2 stats) {
        if (url == null) return null;
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) return null;
        if (prefix != null) name = prefix + name;
        return b(name, context) ? name : null;
    }

    /** Whether the remote file is in the cache file: only when it is there already. */
    public boolean a(File file, String url, List<String> prefixes, com.applovin.impl.sdk.d.e_2 stats) {
        return file != null && file.exists();
    }

    /** The remote file's stream: none, since no ad server is reached. */
    public InputStream a(String url, List<String> prefixes, boolean useCaches, com.applovin.impl.sdk.d.e_2 stats) {
        return null;
    }

    /** The cached file's text, or null. */
    public String a(File file) {
        ByteArrayOutputStream bytes = read(file);
        return bytes != null ? new String(bytes.toByteArray(), StandardCharsets.UTF_8) : null;
    }

    /** Writes the stream into the file. */
    public boolean a(InputStream in, File file) {
        if (in == null || file == null) return false;
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void b(InputStream in, File file) {
        a(in, file);
    }

    static ByteArrayOutputStream read(File file) {
        if (file == null || !file.exists()) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }
}
