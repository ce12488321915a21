/*
 * Describes a signed API request for one page of a tab: the URL is the base URL plus a decoded
 * path, no headers are supplied, and getSecret fills a map with the tab id and page index that
 * ViewHelper turns into the returned string. parseStatus returns 1 with the parsed JSON in tag, or
 * 2 when the response is empty or cannot be parsed.
 */
package app.homefeed.callbacks;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.params.ViewHelper;
import app.session.ApiClient;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignedJsonRequest extends ApiClient.BaseRequest {

    public int pageIndex;
    public int tabId;

    public SignedJsonRequest(int tabId, int pageIndex, ResultCallback callback) {
        super(true);
        this.tabId = tabId;
        this.pageIndex = pageIndex;
        // Marks the request for signing; MapParamRequest does not set this field.
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            // Unlike MapParamRequest, a parse failure returns 2, and catching Exception also turns
            // any runtime error thrown while parsing into status 2.
            tag = new JSONObject(response);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the bytes with the repeating mask
        byte[] data = {};
        byte[] mask = {52, -61};
        int length = data.length;
        int maskLength = mask.length;
        int i = 0;
        int m = 0;
        // Each byte is XORed in place with the mask byte at its index modulo the mask length, then
        // read as UTF-8 and appended to the base URL.
        while (i < length) {
            if (m >= maskLength) {
                m = 0;
            }
            data[i] ^= mask[m];
            i++;
            m++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // null means this request adds no headers of its own.
        return null;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        // XOR-decode the bytes with the repeating mask
        byte[] tabKeyBytes = {};
        byte[] tabKeyMask = {58, -22};
        int length = tabKeyBytes.length;
        int maskLength = tabKeyMask.length;
        int i = 0;
        int m = 0;
        while (i < length) {
            if (m >= maskLength) {
                m = 0;
            }
            tabKeyBytes[i] ^= tabKeyMask[m];
            i++;
            m++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The tab id goes in as its decimal string, for example tab 12 becomes "12".
        map.put(new String(tabKeyBytes, charset), String.valueOf(tabId));
        byte[] keyBytes = {};
        byte[] keyMask = {85, -57};
        int keyLength = keyBytes.length;
        int keyMaskLength = keyMask.length;
        int j = 0;
        int n = 0;
        while (j < keyLength) {
            if (n >= keyMaskLength) {
                n = 0;
            }
            keyBytes[j] ^= keyMask[n];
            j++;
            n++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        String key = new String(keyBytes, charset1);
        // The page index, the second decoded key and the map, passed twice, go to putIntAndEncode,
        // and its return value becomes the secret.
        return ViewHelper.putIntAndEncode(pageIndex, map, key, map);
    }
}
