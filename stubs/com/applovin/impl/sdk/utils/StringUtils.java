/*
 * Stand-in for the AppLovin SDK (com.applovin; the ad SDK is not rebuilt and its served artifact would
 * clash with the AppLovin classes the tree holds): a helper that the tree's AppLovin code calls.
 */
package com.applovin.impl.sdk.utils;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.Collection;
import java.util.Map;

/** String helpers. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isValidString(String s) {
        return s != null && !s.isEmpty();
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNumeric(String s) {
        if (!isValidString(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i)) && !(i == 0 && s.charAt(i) == '-')) {
                return false;
            }
        }
        return true;
    }

    /** The number in s, or 0 when it is none. */
    public static int parseInt(String s) {
        if (!isNumeric(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether s ends with one of the suffixes. */
    public static Boolean endsWith(String s, Collection<String> suffixes) {
        if (s == null) {
            return Boolean.FALSE;
        }
        for (String suffix : suffixes) {
            if (s.endsWith(suffix)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /** The host and path of a URL, without its scheme and query. */
    public static String getHostAndPath(String url) {
        if (!isValidString(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        return emptyIfNull(uri.getHost()) + emptyIfNull(uri.getPath());
    }

    public static String encodeUriString(String s, Object sdk) {
        return s == null ? "" : Uri.encode(s);
    }

    public static String appendQueryParameter(String url, String key, String value) {
        if (!isValidString(url) || !isValidString(key)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, emptyIfNull(value)).build().toString();
    }

    public static String appendQueryParameters(String url, Map<String, String> params, boolean encode) {
        if (!isValidString(url) || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = emptyIfNull(entry.getValue());
            builder.append(separator).append(entry.getKey()).append('=').append(encode ? Uri.encode(value) : value);
            separator = '&';
        }
        return builder.toString();
    }

    /** A key such as "ad_unit_id" as words: "Ad Unit Id". */
    public static String toHumanReadableString(String key) {
        StringBuilder builder = new StringBuilder();
        for (String word : emptyIfNull(key).split("[_\\s]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }

    public static SpannedString createSpannedString(String text, int color, int sizeSp, int style) {
        SpannableString spannable = new SpannableString(emptyIfNull(text));
        int end = spannable.length();
        spannable.setSpan(new ForegroundColorSpan(color), 0, end, 0);
        spannable.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, end, 0);
        spannable.setSpan(new StyleSpan(style), 0, end, 0);
        return new SpannedString(spannable);
    }

    public static SpannedString createListItemDetailSpannedString(String text, int color) {
        return createSpannedString(text, color, 16, Typeface.NORMAL);
    }

    public static SpannedString createListItemDetailSubSpannedString(String text, int color) {
        return createSpannedString(text, color, 12, Typeface.NORMAL);
    }
}
