/*
 * Base for ApiClient requests, constructed by passing true to the parent, with helpers that
 * prepare request values. One helper Base64-encodes a string's bytes in a named charset, another
 * URL-encodes a string in a named charset, and a third picks a base URL by the debug flag. Both
 * encoders return null for null or empty input and for any failure instead of throwing, so callers
 * must check for null.
 */
package app.codec3;

import android.text.TextUtils;
import android.util.Base64;

import app.checklist.UrlConfig;
import app.dialog15.DebugFlags;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class CodecBase extends ApiClient.BaseRequest {
    public CodecBase() {
        super(true);
    }

    public final String encodeBase64(String string) {
        if (TextUtils.isEmpty(string)) {
            // TextUtils.isEmpty treats null and "" alike, so both inputs return null.
            return null;
        }
        byte[] content = null;
        try {
            byte[] charsetName = {};
            byte[] key = {-45, -115};
            int length = charsetName.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                charsetName[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // If getBytes throws, the exception is swallowed and content stays null. The next
            // check then turns that into a null result.
            content = string.getBytes(new String(charsetName, charset));
        } catch (Exception ex) {
        }
        if (content == null || content.length <= 0) {
            return null;
        }
        // Base64.DEFAULT wraps output every 76 characters and ends it with a newline. For example,
        // "abc" encodes to "YWJj" followed by a newline.
        String contentEncode = Base64.encodeToString(content, Base64.DEFAULT);
        if (TextUtils.isEmpty(contentEncode)) {
            return null;
        }
        return contentEncode;
    }

    /**
     * Returns a base URL: the one from AppConstants when DebugFlags is enabled, and UrlConfig's
     * otherwise.
     */
    public final String getDeviceId() {
        String value;
        if (DebugFlags.enabled) {
            value = AppConstants.getBaseUrl();
        } else {
            value = UrlConfig.getUrl();
        }
        return value;
    }

    public final String encodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            byte[] charsetName = {};
            byte[] key = {55, -2};
            int length = charsetName.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                charsetName[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // URLEncoder.encode form-encodes, turning spaces into '+' and reserved characters into
            // %XX. For example, "a b&c" becomes "a+b%26c". An unsupported charset name throws, and
            // the method then returns null.
            url = URLEncoder.encode(url, new String(charsetName, charset));
        } catch (Exception ex) {
            return null;
        }
        return url;
    }
}
