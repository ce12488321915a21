package com.lanvitor.rtc.internal.network;

import java.net.MalformedURLException;
import java.net.URL;

/** Tells what kind of location a redirect names, and resolves it against the url it came from. */
public class LVURI {
    /** scheme://host/path */
    public static final int TYPE_ABSOLUTE = 0;
    /** //host/path, which keeps the scheme of the base */
    public static final int TYPE_SCHEME_RELATIVE = 1;
    /** /path on the host of the base */
    public static final int TYPE_ROOT_RELATIVE = 2;
    /** path beside the base */
    public static final int TYPE_RELATIVE = 3;

    public static int getRequestType(String url) {
        if (url == null) {
            return TYPE_RELATIVE;
        }
        if (url.startsWith("//")) {
            return TYPE_SCHEME_RELATIVE;
        }
        if (url.startsWith("/")) {
            return TYPE_ROOT_RELATIVE;
        }
        int colon = url.indexOf("://");
        return colon > 0 && url.indexOf('/') > colon ? TYPE_ABSOLUTE : TYPE_RELATIVE;
    }

    public static String getFullUrl(String url, int type, String baseUrl) {
        if (type == TYPE_ABSOLUTE || baseUrl == null) {
            return url;
        }
        try {
            URL base = new URL(baseUrl);
            if (type == TYPE_SCHEME_RELATIVE) {
                return base.getProtocol() + ":" + url;
            }
            return new URL(base, url).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
