/*
 * Sends an account id with a payload and parses the reply into an ItemSummary stored in tag. The
 * encrypted flag picks the body: the payload goes as given, or it is Base64-encoded and sent with
 * a signature. parseStatus needs status 200, a data object and one required string field; a miss
 * on any of these throws and yields 2. The nested objects under data are optional. Unlike the
 * anchor2 requests, the constructor does not set signRequest.
 */
package app.request15;

import android.text.TextUtils;

import app.media2.ResultCallback;

import app.crypto.Strings;

import app.async.pool.ParamEncoder;

import app.profile.Base64Util;

import app.session.ApiClient;

import app.share3.AppConstants;

import anchor.subscription.ItemSummary;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderRequest extends ApiClient.BaseRequest {

    public String accountId;
    public String payload;
    public String signature;
    /**
     * When true, getSecret sends payload unchanged and no signature. When false, it Base64-encodes
     * the payload bytes and adds signature.
     */
    public boolean encrypted;

    public OrderRequest(String accountId, String payload, String signature,
                        boolean encrypted, ResultCallback callback) {
        super(true);
        // signRequest is not assigned here, so it keeps the base class default.
        this.callback = callback;
        this.accountId = accountId;
        this.payload = payload;
        this.signature = signature;
        this.encrypted = encrypted;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt(Strings.tableL.decode(new byte[]{}, new byte[]{(byte) 0xcc, (byte) 0x4f})) == 200) {
                // getJSONObject here and getString below throw when their field is missing, and
                // the catch turns that into 2. vipObj and sourceTag are optional.
                JSONObject dataObj = json.getJSONObject(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                JSONObject vipObj = dataObj.optJSONObject(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                ItemSummary summary = new ItemSummary();
                summary.sourceName = dataObj.getString(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                summary.sourceTag = dataObj.optString(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                // Each nested level is checked for null. A missing level leaves sourceUrl,
                // sourceType and sourceId at ItemSummary's defaults, and the summary still returns
                // 1.
                if (vipObj != null) {
                    summary.sourceUrl = vipObj.optString(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                    JSONObject userObj = vipObj.optJSONObject(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                    if (userObj != null) {
                        JSONObject orderObj = userObj.optJSONObject(Strings.tableL.decode(new byte[]{}, new byte[]{}));
                        if (orderObj != null) {
                            // The explicit 0 fallback means a missing or non-numeric field is
                            // stored as 0.
                            summary.sourceType = orderObj.optInt(Strings.tableL.decode(new byte[]{}, new byte[]{}), 0);
                            summary.sourceId = orderObj.optInt(Strings.tableL.decode(new byte[]{}, new byte[]{}), 0);
                        }
                    }
                }
                tag = summary;
                return 1;
            }
        } catch (Exception ignored) {
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{(byte) 0x72, (byte) 0xf6});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Strings.tableL.decode(new byte[]{}, new byte[]{}), accountId);
        // The account id is always sent. The rest of the body depends on encrypted.
        if (encrypted) {
            params.put(Strings.tableL.decode(new byte[]{}, new byte[]{}), payload);
        } else {
            // getBytes() uses the platform default charset, which is UTF-8 on Android. payload
            // must be non-null on this path, or getSecret throws, since it has no catch.
            params.put(Strings.tableL.decode(new byte[]{}, new byte[]{}), Base64Util.encode(payload.getBytes()));
            params.put(Strings.tableL.decode(new byte[]{}, new byte[]{}), signature);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XOR-decodes data in place with a repeating key and reads it as UTF-8.
    private static String xor(byte[] data, byte[] key) {
        // k wraps to 0 at keyLength, repeating a 2-byte key over longer data as 0,1,0,1.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
