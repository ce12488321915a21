// Stand-in for SVGAPlayer's SVGACache, which no registry serves: it names the cache entries of
// parsed animations by the MD5 of their source.
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SVGACache {
    public static final SVGACache d = new SVGACache();

    // Where parsed animations are kept: in memory only, or also as files.
    public enum Type {
        DEFAULT,
        FILE
    }

    public Type type = Type.DEFAULT;
    public String cacheDir = "/";

    // Sets the cache kind and its folder under the app's cache directory.
    public void g(Context context, Type type) {
        if (context == null) {
            return;
        }
        this.type = type;
        File dir = new File(context.getCacheDir(), "svga");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.cacheDir = dir.getAbsolutePath() + File.separator;
    }

    // The cache key of a source.
    public String b(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
