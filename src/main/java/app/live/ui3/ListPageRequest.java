/*
 * Signed paged request. It builds its URL from the base URL plus a fixed path, sends the page
 * index and the page size as encoded parameters in place of a secret, and stores the parsed
 * response JSON in the tag.
 */
package app.live.ui3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that sends a page index and a page size and keeps the response as JSON.
 */
public class ListPageRequest extends ApiClient.BaseRequest {
    public int pageIndex;
    public int pageSize;

    public ListPageRequest(int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.callback = callback;
        // Marks this request as signed, unlike the other requests in this package.
        signRequest = true;
    }

    @Override
    public int parseStatus(String rawResponse) {
        // An empty or null response gives status 2.
        if (TextUtils.isEmpty(rawResponse)) {
            return 2;
        }

        // A parse failure is only logged. The tag keeps its old value, and the method still
        // returns 1.
        try {
            tag = new JSONObject(rawResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 1;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-126, 123});
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers are sent.
        return null;
    }

    @Override
    public String getSecret() {
        // The map gets two entries, the page index and the page size, each stored under its own
        // decoded key and passed in with a fresh StringBuilder and an empty string.
        Map<String, String> params = new HashMap<>();
        String pageIndexKey = xorDecode(new byte[]{}, new byte[]{105, -24});
        ViewHelper.appendAndPut(new StringBuilder(), pageIndex, "", params, pageIndexKey);
        String pageSizeKey = xorDecode(new byte[]{}, new byte[]{-46, 77});
        ViewHelper.appendAndPut(new StringBuilder(), pageSize, "", params, pageSizeKey);
        // The encoded parameter map is what this request returns as its secret.
        return ParamEncoder.encodeParams(params);
    }

    /** XORs the bytes in place with the repeating key and decodes them as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        // Same wrapping XOR as in the other requests. The key index goes back to 0 once it reaches
        // the key length.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
