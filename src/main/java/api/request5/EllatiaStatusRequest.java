/*
 * Queries a status value for an ellatia and episode pair over a signed request. The request sends
 * both ids. parseStatus puts the reply's integer field into tag as an Integer and returns 1
 * whenever the body is valid JSON. It returns 2 only for an empty body or a parse error; no server
 * code is checked.
 */
package api.request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EllatiaStatusRequest extends ApiClient.BaseRequest {
    public String ellatiaId;
    public String episodeId;

    /**
     * The same pair of ids is passed to EllatiaDataRequest, but this request only reads back one
     * number.
     */
    public EllatiaStatusRequest(String ellatiaId, String episodeId, ResultCallback callback) {
        super(true);
        this.ellatiaId = ellatiaId;
        this.episodeId = episodeId;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public String getUrl() {
        byte[] suffix = {};
        byte[] suffixMask = {53, -51};
        // Walks the array and XORs each byte with mask[j], with j wrapping back to 0 after the
        // last mask byte.
        for (int i = 0, j = 0; i < suffix.length; i++, j++) {
            if (j >= suffixMask.length) {
                j = 0;
            }
            suffix[i] ^= suffixMask[j];
        }
        return AppConstants.getBaseUrl() + new String(suffix, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        byte[] firstKey = {};
        byte[] firstMask = {55, 86};
        for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
            if (j >= firstMask.length) {
                j = 0;
            }
            firstKey[i] ^= firstMask[j];
        }
        // Both ids are always placed in the map, under two separately built keys.
        params.put(new String(firstKey, StandardCharsets.UTF_8), ellatiaId);
        byte[] secondKey = {};
        byte[] secondMask = {25, 64};
        for (int i = 0, j = 0; i < secondKey.length; i++, j++) {
            if (j >= secondMask.length) {
                j = 0;
            }
            secondKey[i] ^= secondMask[j];
        }
        params.put(new String(secondKey, StandardCharsets.UTF_8), episodeId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            byte[] firstKey = {};
            byte[] firstMask = {121, -9};
            for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
                if (j >= firstMask.length) {
                    j = 0;
                }
                firstKey[i] ^= firstMask[j];
            }
            // The value becomes tag even if it is an error code: a missing field gives 0, and the
            // method still returns 1.
            tag = json.optInt(new String(firstKey, StandardCharsets.UTF_8));
            return 1;
        } catch (Exception e) {
            // ignore
        }
        // Reached only when JSON parsing or key building throws.
        return 2;
    }
}
