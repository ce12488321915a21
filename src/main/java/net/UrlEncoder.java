package net;

import android.net.Uri;

/**
 * Makes a download address safe to request: characters outside the URL syntax (such as non-ASCII
 * file names) are percent-encoded, while the characters that give the URL its structure, and
 * escapes already present, are kept.
 */
public final class UrlEncoder {
    public static final String ALLOWED_CHARS = "@#&=*+-_.,:!?()/~'%;$";

    private UrlEncoder() {
    }

    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        return Uri.encode(url, ALLOWED_CHARS);
    }
}
