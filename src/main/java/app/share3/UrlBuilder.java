/*
 * Appends a key/value query parameter to a URL string unless the URL's query already holds that
 * key. appendQueryParam first checks for a decoded marker character. Only when the marker is
 * present does it parse the URL with java.net.URL, split the query into pairs and compare each
 * pair's name with key. When no match is found, it appends one of two decoded joiners, chosen by
 * whether the URL contains another decoded character, then the key and value rendered through a
 * decoded format string.
 */
package app.share3;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.text.TextBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {
    public final Map<String, String> params = new HashMap<>();

    public static String appendQueryParam(String url, String key, Object value) {
        StringBuilder newUrl = TextBuilder.newBuilderWith(url);
        boolean found = false;
        byte[] marker = {-19};
        byte[] markerMask = {-46, 38};
        for (int i = 0, k = 0; i < 1; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            marker[i] ^= markerMask[k];
        }

        // Without the marker the query is never parsed, and the key is treated as absent and
        // appended.
        if (url.contains(new String(marker, StandardCharsets.UTF_8))) {
            try {
                // A URL that java.net.URL rejects is logged and treated as not holding key, so the
                // parameter is still appended.
                URL url2 = new URL(url);
                String query = url2.getQuery();
                // getQuery returns null when there is no query; TextUtils.isEmpty covers both null
                // and "".
                if (!TextUtils.isEmpty(query)) {
                    byte[] pairSeparator = {-82};
                    byte[] pairSeparatorMask = {-120, -108};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        pairSeparator[i] ^= pairSeparatorMask[k];
                    }

                    for (String attr : query.split(new String(pairSeparator, StandardCharsets.UTF_8))) {
                        byte[] assign = {23};
                        byte[] assignMask = {42, 85};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            assign[i] ^= assignMask[k];
                        }
                        String[] strArr = attr.split(new String(assign, StandardCharsets.UTF_8));
                        // strArr[0] is the part before the first separator, or the whole pair when
                        // there is none. TextUtils.equals matches exactly, so with key "id" a pair
                        // reading just "id" counts as found, while "ID" does not.
                        if (TextUtils.equals(strArr[0], key)) {
                            found = true;
                            break;
                        }
                    }
                }
            } catch (MalformedURLException e) {
                 e.printStackTrace();
            }
        }

        if (!found) {
            XorCodec codec = ChatUtils.codec;
            // Which of the two joiners precedes the new pair depends on whether url already
            // contains the decoded character.
            if (url.contains(codec.decode(new byte[] {75}, new byte[] {})))
                newUrl.append(codec.decode(new byte[] {109}, new byte[] {}));
            else
                newUrl.append(codec.decode(new byte[] {21}, new byte[] {}));

            byte[] format = {};
            byte[] formatMask = {-53, -95};
            for (int i = 0, k = 0; i < 5; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                format[i] ^= formatMask[k];
            }
            // key and value go straight into String.format, so the value is rendered by the
            // format's conversion and is not URL-encoded here.
            newUrl.append(String.format(new String(format, StandardCharsets.UTF_8), key, value));
        }

        // When key was already present, the returned string equals url unchanged.
        return newUrl.toString();
    }

    static {
        byte[] encoded = {};
        byte[] mask = {116, -38};
        // The same wrapping XOR as the other initializers runs at class load; the decoded string
        // is built here.
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }
}
