package app.aimode.model;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.model12.AppInfo;
import app.cos.net.CosClient;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.share3.AppConstants;
/**
 * Submits a set of name/text pairs plus one extra value with signing on, and reads back a token
 * string. The constructor copies the items and sets signRequest. getSecret merges the items and
 * submittedValue into one map for ParamEncoder. parseStatus stores a SubmitResult in tag when the
 * status field equals 200.
 */
public class SubmitRequest extends BaseRequest {
    public final ArrayList<AppInfo> items = new ArrayList<>();
    public String submittedValue;

    public SubmitRequest(String value, ArrayList<AppInfo> submittedItems, ResultCallback callback) {
        super(true);
        items.clear();
        // Later changes to the caller's list don't reach the request, because the items are copied
        // here.
        items.addAll(submittedItems);
        this.submittedValue = value;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String rawData) {
        // An empty or null body yields 2 without parsing.
        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            byte[] statusBytes = new byte[] { };
            byte[] statusKey = new byte[] { (byte) 0xD, (byte) 0xDF };
            // A missing or non-numeric status reads as 0 and ends in 2.
            int code = jsonObject.optInt(CosClient.decoderE.decode(statusBytes, statusKey));
            if (code == 200) {
                byte[] dataBytes = new byte[] { };
                byte[] dataKey = new byte[] { };
                JSONObject pictureObject = jsonObject.optJSONObject(CosClient.decoderE.decode(dataBytes, dataKey));
                SubmitResult result = new SubmitResult();
                // A missing data object still yields 1, with a SubmitResult whose token is null.
                if (pictureObject != null) {
                    byte[] tokenBytes = new byte[] { };
                    byte[] tokenKey = new byte[] { };
                    // optString does not return null for a missing field, so token is null only
                    // when the data object itself is absent.
                    result.token = pictureObject.optString(CosClient.decoderE.decode(tokenBytes, tokenKey));
                }
                tag = result;
                return 1;
            }
        } catch (JSONException e) {
            // malformed response counts as failure
        }

        return 2;
    }

    @Override
    public String getApiUrl() {
        StringBuilder encKey = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = new byte[] { };
        byte[] pathKey = new byte[] { (byte) 0xFE, (byte) 0x97 };
        // XOR-decode the endpoint path
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return encKey.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }


    @Override
    public String getSecret() {
        final HashMap<String, String> params = new HashMap<>();
        // Items with the same name collapse to the last one put, since the HashMap keeps one value
        // per key.
        for (final AppInfo item : items) {
            params.put(item.name, item.text);
        }
        byte[] textBytes = new byte[] { };
        byte[] textKey = new byte[] { (byte) 0x27, (byte) 0x65 };
        for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
            if (k >= textKey.length) {
                k = 0;
            }
            textBytes[i] ^= textKey[k];
        }
        // submittedValue is put after the items. If an item's name equals this key, its text is
        // overwritten by submittedValue.
        params.put(new String(textBytes, StandardCharsets.UTF_8), submittedValue);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Left in tag by parseStatus; token stays null when the reply has no data object.
     */
    public static class SubmitResult {
        public String token;
    }
}
