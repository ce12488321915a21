/*
 * Sends keyword, category and sortKey as signed parameters, plus extra only when it is non-empty,
 * and on a 200 reply stores the data object in tag. parseStatus checks the status value first and
 * then the data object, returning 1 on success and 2 otherwise. getEndpoint builds the URL from
 * the base URL and a path decoded by the cycling XOR loop.
 */
package legion.request;

import android.text.TextUtils;

import app.session.ApiClient;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionalFieldRequest extends ApiClient.BaseRequest {

    public final String keyword;
    public final String category;
    public final String extra;
    public final String sortKey;

    public OptionalFieldRequest(String keyword, String category, String extra, String sortKey) {
        super(true);
        this.keyword = keyword;
        this.category = category;
        this.extra = extra;
        this.sortKey = sortKey;
        signRequest = true;
    }

    @Override
    public int parseStatus(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            byte[] intKeyBytes = {};
            byte[] intKeyMask = {-18, -85};
            // Byte i is XORed with intKeyMask[i % 2]; the decoded bytes become the key for the
            // status value.
            for (int i = 0, j = 0; i < intKeyBytes.length; i++, j++) {
                if (j >= intKeyMask.length) {
                    j = 0;
                }
                intKeyBytes[i] ^= intKeyMask[j];
            }
            // A missing or non-numeric status gives 0 here and ends in result 2.
            if (jsonObject.optInt(new String(intKeyBytes, StandardCharsets.UTF_8)) == 200) {
                byte[] objectKeyBytes = {};
                byte[] objectKeyMask = {-117, 32};
                for (int i = 0, j = 0; i < objectKeyBytes.length; i++, j++) {
                    if (j >= objectKeyMask.length) {
                        j = 0;
                    }
                    objectKeyBytes[i] ^= objectKeyMask[j];
                }
                JSONObject data = jsonObject.optJSONObject(new String(objectKeyBytes, StandardCharsets.UTF_8));
                if (data != null) {
                    // The data object is stored as-is for the caller.
                    tag = data;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Failure code for a non-200 status, no data object, or unparsable JSON.
        return 2;
    }

    @Override
    public String getEndpoint() {
        byte[] pathBytes = {};
        byte[] pathMask = {-49, 32};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathBytes[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> args = new HashMap<>();
        // keyword, category and sortKey are always put, even when null or empty; only extra is
        // filtered.
        args.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), keyword);
        args.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), category);
        args.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), sortKey);

        // TextUtils.isEmpty treats null and a zero-length string alike, so either one leaves the
        // extra parameter out of the encoded result entirely.
        if (!TextUtils.isEmpty(extra)) {
            args.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), extra);
        }
        return ParamEncoder.encode(args);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies no headers of its own.
        return null;
    }

}
